import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Drives the MIDlet as a user does: started by MicroEmulator's headless emulator, soft keys and
 * typing handed to the emulator's event thread, screens read off the emulator's display.
 */
class Phone {

    final MIDlet midlet;
    final Display display;

    /** Starts the MIDlet; returns once startApp has shown the screen after the splash. */
    Phone(String rms) throws InterruptedException {
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "Mobile4Mumbai"});
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        settle();
    }

    Phone() throws InterruptedException {
        this("memory");
    }

    Displayable current() {
        return display.getCurrent();
    }

    String title() {
        Displayable d = current();
        if (d == null) {
            return null;
        }
        return d instanceof Alert ? ((Alert) d).getString() : d.getTitle();
    }

    /** Waits until the screen, or the text of the alert on it, is the one named. */
    Phone await(String title) throws InterruptedException {
        for (int i = 0; i < 200 && !title.equals(title()); i++) {
            Thread.sleep(50);
        }
        if (!title.equals(title())) {
            throw new AssertionError("expected screen " + title + " but was " + title());
        }
        return this;
    }

    /** Lets the emulator's event thread and the MIDlet's worker finish what they were handed. */
    void settle() throws InterruptedException {
        final Object done = new Object();
        synchronized (done) {
            display.callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(5000);
        }
        Thread.sleep(300);
    }

    /** Presses the soft key with this label on the current screen. */
    Phone press(String label) throws InterruptedException {
        final DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        final Displayable screen = current();
        Vector commands = access.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            final Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                edit(new Runnable() {
                    public void run() {
                        access.commandAction(c, screen);
                    }
                });
                return this;
            }
        }
        throw new AssertionError("no " + label + " on " + title());
    }

    Item item(String label) {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (label.equals(form.get(i).getLabel())) {
                return form.get(i);
            }
        }
        throw new AssertionError("no " + label + " on " + title());
    }

    /** Hands a user's edit to the emulator's event thread and waits for what follows. */
    void edit(Runnable change) throws InterruptedException {
        display.callSerially(change);
        settle();
    }

    /** Types into a text field: the text changes and the form's listener hears of it. */
    void type(String label, final String text) throws InterruptedException {
        final TextField field = (TextField) item(label);
        edit(new Runnable() {
            public void run() {
                field.setString(text);
                field.notifyStateChanged();
            }
        });
    }

    /** Picks an entry of a choice group, as the user does with the select key. */
    void choose(String label, final int index) throws InterruptedException {
        final Item list = item(label);
        edit(new Runnable() {
            public void run() {
                ((Choice) list).setSelectedIndex(index, true);
                list.notifyStateChanged();
            }
        });
    }

    /** The form's date field: MicroEmulator's DateField keeps its label from getLabel. */
    DateField dateField() {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof DateField) {
                return (DateField) form.get(i);
            }
        }
        throw new AssertionError("no date field on " + title());
    }

    /** Sets the date field as the user does with its date picker. */
    void date(final Date date) throws InterruptedException {
        final DateField field = dateField();
        edit(new Runnable() {
            public void run() {
                field.setDate(date);
                field.notifyStateChanged();
            }
        });
    }

    /** Fills the Registration form with valid entries and presses Continue. */
    void register() throws InterruptedException {
        type("Name", "Ravi Kumar");
        choose("Gender", 1);
        date(new Date(0));
        type("Mobile/Handset(like nokia-6600):", "nokia-6600");
        type("Email", "ravi@example.com");
        type("Area/Pin", "Dadar 400014");
        press("Continue");
    }

    /** Installs through the Registration form and launches the station form. */
    Phone installed() throws InterruptedException {
        await("Installation...").press("Accept");
        register();
        press("Launch");
        return await("Station Detail");
    }

    String[] entries(String label) {
        Choice list = (Choice) item(label);
        String[] entries = new String[list.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.getString(i);
        }
        return entries;
    }

    /** True once the MIDlet has ended and the emulator has gone back to its launcher. */
    boolean ended() throws InterruptedException {
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(50);
        }
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }
}
