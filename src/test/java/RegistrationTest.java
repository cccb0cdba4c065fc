/*
 * Tests the registration step that follows Accept on the install screen. Each test starts the
 * MIDlet on an in-memory record store, sends standard output into outbox and presses Accept. The
 * SMS connection prints every text message it sends to standard output, so outbox holds what was
 * sent. A form that passes its checks both sends the message and fills the "busstop" store, and a
 * rejected one does neither.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RegistrationTest {

    private static final String HANDSET = "Mobile/Handset(like nokia-6600):";
    private static final String ASK = "Please Enter Name,Gender,Birthdate,Mobile Device type.E-mail and Area are optional."
            + " If you do not know handset number, just write company name like Nokia/Sony etc";

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream outbox = new ByteArrayOutputStream();
    private Phone phone;

    @Before
    public void accept() throws Exception {
        // Redirected before the MIDlet starts, with autoflush on, so every line it prints reaches
        // outbox at once.
        System.setOut(new PrintStream(outbox, true));
        phone = new Phone().press("Accept");
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    @Test
    public void acceptShowsRegistrationForm() throws Exception {
        phone.await("Registration");
        String[] labels = {"Name", "Gender", HANDSET, "Email", "Area/Pin"};
        for (int i = 0; i < labels.length; i++) {
            phone.item(labels[i]); // fails when the form has no such field
        }
        // The date field is found by type, not label, and DATE mode means it takes a date with no
        // time of day.
        assertEquals(DateField.DATE, phone.dateField().getInputMode());
    }

    @Test
    public void continueSendsRegistrationAndInstallsStops() throws Exception {
        phone.register();
        assertEquals("\nInstalled Successful...!", ((StringItem) ((Form) phone.current()).get(0)).getText());
        // The payload is colon-separated in this order: handset, name, gender (entry 1 gave Male),
        // Date.toString of the epoch, area, then email, so area comes before email, unlike on the
        // form.
        assertTrue(outbox.toString().contains("SMS to sms://+919000000000: lovemumbai:rgs:nokia-6600:Ravi Kumar:Male:"
                + new Date(0) + ":Dadar 400014:ravi@example.com\n"));
        // Opening with create set to false fails unless installation made the store.
        RecordStore store = RecordStore.openRecordStore("busstop", false);
        assertEquals(27, store.getNumRecords());
        assertEquals(";7 BUNGALOWS:1;", new String(store.getRecord(1)));
        assertEquals(";DADAR:11;DHARAVI:12;", new String(store.getRecord(5)));
        store.closeRecordStore();
    }

    @Test
    public void launchOpensStationForm() throws Exception {
        phone.register();
        phone.press("Launch").await("Station Detail");
    }

    private void rejected(String alert) throws InterruptedException {
        phone.press("Continue").await(alert).press("OK").await("Registration");
    }

    @Test
    public void eachMissingOrBadFieldGivesItsAlertAndSendsNothing() throws Exception {
        // The checks run in a fixed order and each alert names the first field still failing, so
        // fixing one field at a time walks through them; a name alone still gets the general
        // request until a gender is picked.
        rejected(ASK);
        phone.type("Name", "Ravi:Kumar");
        rejected("Name can not contain colon :");
        phone.type("Name", "Ravi Kumar");
        rejected(ASK);
        phone.choose("Gender", 2);
        rejected("Please enter Birthdate...Thanks");
        phone.date(new Date(0));
        rejected("Please enter which mobile device you are using, like Nokia 2600,Samsung Guru");
        phone.type(HANDSET, "nokia:6600");
        rejected("Please remove colon : from mobile device ! Thanks ");
        // No line printed and no record store listed shows that a rejected form neither sends nor
        // installs.
        assertFalse(outbox.toString().contains("SMS to"));
        assertNull(RecordStore.listRecordStores());
    }
}
