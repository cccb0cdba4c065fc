/*
 * Tests the station search form that is reached after installing and registering. Typing two or
 * more letters into the From or To field fills a choice list of matching stops, headed by a blank
 * entry: one space for From, two for To. Choosing a match copies it into the field and empties the
 * list. Search shows either the "Bus Number" screen or an alert, and because title() returns an
 * alert's text, both outcomes are compared as titles.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class StationTest {

    private static final String FROM = "Enter few letter of From Stop";
    private static final String TO = "Few letter of To Station";
    private static final String FROM_LIST = "Select source station from this list: ";
    private static final String TO_LIST = "Select destination from this  list: ";

    private Phone phone;

    @Before
    public void install() throws Exception {
        phone = new Phone().installed();
    }

    private String text(String label) {
        return ((TextField) phone.item(label)).getString();
    }

    /**
     * Returns the title right after Search settles, so a result screen and an alert can be checked
     * the same way.
     */
    private String search(String from, String to) throws InterruptedException {
        phone.type(FROM, from);
        phone.type(TO, to);
        phone.press("Search");
        return phone.title();
    }

    /**
     * Presses Back and waits for the form, so the next search starts from it.
     */
    private String buses(String from, String to) throws InterruptedException {
        assertEquals("Bus Number", search(from, to));
        String buses = ((StringItem) phone.item("Bus No :")).getText();
        phone.press("Back").await("Station Detail");
        return buses;
    }

    @Test
    public void twoLettersSuggestStopsAndChoosingOneFillsTheField() throws Exception {
        phone.type(FROM, "an");
        assertArrayEquals(new String[] {" ", "andheri station", "antop hill"}, phone.entries(FROM_LIST));
        phone.choose(FROM_LIST, 1);
        assertEquals("andheri station", text(FROM));
        assertEquals(0, phone.entries(FROM_LIST).length);

        phone.type(TO, "Da");
        // Matching ignores case, so "Da" finds "dadar".
        assertArrayEquals(new String[] {"  ", "dadar"}, phone.entries(TO_LIST));
        phone.choose(TO_LIST, 1);
        assertEquals("dadar", text(TO));
        assertEquals(0, phone.entries(TO_LIST).length);
    }

    @Test
    public void searchListsTheBusesJoiningTwoStopsOrSaysWhy() throws Exception {
        assertEquals("7,354,", buses("dadar", "Kurla Station"));
        // Swapping the two stops gives the same buses, each followed by a comma.
        assertEquals("7,354,", buses("kurla station", "dadar"));
        assertEquals("396,", buses("andheri station", "powai"));
        // Stops with no bus in common still reach the result screen, not an alert.
        assertEquals("No bus found !!!", buses("colaba", "borivali station"));

        assertEquals("Invalid From Stop:", search("dadr", "powai"));
        phone.press("OK").await("Station Detail");
        assertEquals("Invalid To Stop:", search("dadar", "mahim station"));
        phone.press("OK").await("Station Detail");
        // Leading and trailing spaces and case are ignored, so these two name the same stop.
        assertEquals("From stop and to stop are same !!", search(" Dadar", "dadar "));
        phone.press("OK").await("Station Detail");
        assertEquals("Please Enter From Bus Stop:", search("", "dadar"));
        phone.press("OK").await("Station Detail");
        // A field holding only spaces counts as empty.
        assertEquals("Please Enter To Bus Stop:", search("dadar", " "));
        phone.press("OK").await("Station Detail");
        assertEquals("Bus Number", search("7 bungalows", "versova"));
    }

    @Test
    public void backReturnsToAnEmptiedStationForm() throws Exception {
        phone.type(FROM, "ma");
        search("mahim", "colaba");
        // Back clears both fields and both lists, and a search still works afterwards.
        phone.press("Back").await("Station Detail");
        assertEquals("", text(FROM));
        assertEquals("", text(TO));
        assertEquals(0, phone.entries(FROM_LIST).length);
        assertEquals(0, phone.entries(TO_LIST).length);
        assertEquals("Bus Number", search("mahim", "colaba"));
    }

    @Test
    public void exitAsksAndNoReturnsAndYesEnds() throws Exception {
        // Exit first asks with this text; No goes back to the form and Yes ends the MIDlet.
        phone.press("Exit").await("Do you really want to exit from Mobile 4 Mumbai?");
        phone.press("No").await("Station Detail");
        phone.press("Exit").press("Yes");
        assertTrue(phone.ended());
    }

    @Test
    public void lettersMapToTheirRecords() throws Exception {
        // Stops are looked up by their opening letters: a leading digit works, "qu" and "xa" match
        // nothing and give "No Bus Stop", and a single letter such as "y" gives no list at all.
        phone.type(FROM, "7 b");
        assertArrayEquals(new String[] {" ", "7 bungalows"}, phone.entries(FROM_LIST));
        phone.type(FROM, "qu");
        assertArrayEquals(new String[] {" ", "No Bus Stop"}, phone.entries(FROM_LIST));
        phone.type(FROM, "xa");
        assertArrayEquals(new String[] {" ", "No Bus Stop"}, phone.entries(FROM_LIST));
        phone.type(FROM, "za");
        assertArrayEquals(new String[] {" ", "zaveri bazaar"}, phone.entries(FROM_LIST));
        phone.type(FROM, "y");
        assertEquals(0, phone.entries(FROM_LIST).length);
        // A single letter is not a stop name, so the search rejects it.
        assertEquals("Invalid From Stop:", search("w", "worli naka"));
    }

    @Test
    public void suggestionsNarrowAsLettersAreTyped() throws Exception {
        phone.type(TO, "ma");
        assertArrayEquals(new String[] {"  ", "mahim", "malad", "marol", "mahalaxmi"}, phone.entries(TO_LIST));
        phone.type(TO, "mah");
        assertArrayEquals(new String[] {"  ", "mahim", "mahalaxmi"}, phone.entries(TO_LIST));
        phone.type(TO, "maha");
        assertArrayEquals(new String[] {"  ", "mahalaxmi"}, phone.entries(TO_LIST));
        // Going back to "ma" brings every match back, so the list follows the whole typed text
        // rather than narrowing the previous list.
        phone.type(TO, "ma");
        assertArrayEquals(new String[] {"  ", "mahim", "malad", "marol", "mahalaxmi"}, phone.entries(TO_LIST));
        phone.type(TO, "mx");
        assertArrayEquals(new String[] {"  ", "No Bus Stop"}, phone.entries(TO_LIST));
        phone.type(TO, "ka");
        assertArrayEquals(new String[] {"  ", "kalbadevi"}, phone.entries(TO_LIST));
    }
}
