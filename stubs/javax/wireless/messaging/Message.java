/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no registry serves.
 * Only what Mobile4Mumbai uses is here.
 */
package javax.wireless.messaging;

public interface Message {
}
