/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no registry serves.
 * Only what Mobile4Mumbai uses is here.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
