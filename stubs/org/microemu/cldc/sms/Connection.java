/*
 * Stand-in for the phone's SMS service, which the emulator does not have. MicroEmulator opens
 * "sms://..." through this class, and it is the MessageConnection of the Wireless Messaging
 * API stand-in. A sent text message is delivered to standard output, one line with the
 * address that the connection was opened on and the payload: the stand-in's outbox.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        System.out.println("SMS to " + address + ": " + ((Text) msg).payload);
    }

    public void close() {
    }

    private static class Text implements TextMessage {

        private String payload;

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
