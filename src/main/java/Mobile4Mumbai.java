/*
 * Runs a bus-route lookup application on a MIDP phone. On a first launch it shows an install
 * screen, collects registration details and sends them by SMS, then copies a bundled stop list
 * into a record store; later launches go straight to a search form. As the user types stop names,
 * itemStateChanged bumps pending-search counters, and a background worker thread started with the
 * search form fills the suggestion lists from the letter records of the busstop store. Searching
 * resolves both names to codes through lookupStop and scans a bundled bus file with findBuses.
 * Commands from the forms and the exit prompt all pass through one commandAction dispatcher, while
 * the worker reads and rewrites cached prefixes and stop lists on each pass.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Mobile4Mumbai extends MIDlet implements  Runnable, CommandListener, ItemStateListener{

  private static String legalNotice = "Code is obsfucated, still you are trying to de-compile this code.\n" +
  "It is agains basic ethics and honesty.\n " +
  "Call Arun Kamat: 90000 00000, if you want to collaborate or want to have license, we may workout on some good model.";

  static {
    new String(legalNotice);
  }

  public void LEGALNOTICE() {
    String NO="Code is obsfucated, still you are trying to de-compile this code.\n" +
  "It is agains basic ethics and honesty.\n " +
  "Call Arun Kamat: 90000 00000, if you want to collaborate or want to have license, we may workout on some good model.";NO="You might be tech-geek and want to learn more, why not contact or join us ? Call Arun Kamat:90000 00000, arun@mobile4city.example";

  }


    /**
     * Set by pauseApp so that the next startApp resumes instead of running the splash and setup
     * again.
     */
    private boolean paused = false;
    /**
     * Opened by the first getStationForm call and closed in destroyApp, so it is null until the
     * search form has been built; the UI thread and the worker both read it.
     */
    private RecordStore busStopStore = null;
    private javax.microedition.lcdui.Alert errorAlert = null;
    private Display display;
    private Command searchCommand = new Command("Search",Command.SCREEN,1);
    private Command backCommand = new Command("Back",Command.BACK,1);
    private Command exitCommand = new Command("Exit",Command.EXIT,1);
    /**
     * Yes and No belong to the exit confirmation alert; No returns to returnDisplayable.
     */
    private Command yesCommand = new Command("Yes",Command.SCREEN,1);
    private Command noCommand = new Command("No",Command.BACK,1);
    /**
     * Kept apart from exitCommand so that Exit on the install screen skips the confirmation and
     * goes straight to DelayedExit.
     */
    private Command exitInstallCommand = new Command("Exit",Command.EXIT,1);
    private Command acceptCommand = new Command("Accept", Command.SCREEN, 0);
    private Command continueCommand = new Command("Continue",Command.SCREEN, 0);
    private Command launchCommand = new Command("Launch",Command.SCREEN, 1);
    private Form stationForm;
    private Form busForm;
    private Form installForm = null;
    private TextField fromField;
    private TextField toField;
    private ChoiceGroup fromList;
    private ChoiceGroup toList;
    /**
     * One ticker object shared by the station form and every bus result form.
     */
    public Ticker t = new Ticker("We love Mumbai: Feel free to send this app to your friend via bluetooth..." +
            "We love Mumbai: For any help/query/feedback please contact  Arun Kamat on 9000 000000.. " +
            "We love you (Mumbai ! :) ");
    public Ticker t1 = new Ticker("");
    public TextField name;
    public DateField bd;
    public ChoiceGroup cg;
    public TextField email;
    public TextField area;
    public TextField mobile;
    private Alert confirmAlert;
    /**
     * The screen that was current when Exit was chosen, restored by No.
     */
    private Displayable returnDisplayable;
    /**
     * Set on the UI thread by Yes; the worker checks it at the top of each loop pass and then
     * ends, which lets join return.
     */
    private boolean stopThread =false;
    /**
     * itemStateChanged increments these for each edit of at least two characters, and each worker
     * pass decrements them once, so several quick edits cause that many passes, each reading the
     * field text as it is at that moment.
     */
    private int pendingFromSearches = 0, pendingToSearches = 0;
    private Thread worker;
    /**
     * Stop names from the last record read, reused while the typed text equals or extends the
     * matching last query.
     */
    private Vector fromStops = null;
    private Vector toStops = null;
    /**
     * Prefix the cached names were loaded for; it is left unchanged when a longer query is only
     * filtered from the cache.
     */
    private String lastFromQuery = null;
    private String lastToQuery = null;
    private String fromQuery = null, toQuery = null;

    // Maps a stop name to the record holding the stops with the same first character.
    private static int letterIndex(String stopName) {

	 if(stopName == null)
        return -1;

	 // Returning -1 sends callers to their empty result: lookupStop gives null and loadStopNames
	 // an empty vector.
	 if (stopName.length() < 2)
        return -1;

	 char firstChar = stopName.toLowerCase().charAt(0);

        if (firstChar >= 'a' && firstChar <= 'z') {
            if (firstChar == 'q')
                return -1;
            if (firstChar == 'x')
                return -1;

            // Letters map to records 2 to 27, for example 'a' to 2 and 'c' to 4; q and x were
            // turned away just above.
            return firstChar - 'a' + 2;
        }

        // Names starting with a digit share the first record; anything else is not indexed.
        if (firstChar >= '0' && firstChar <= '9')
            return 1;

        return -1;
    }



    	/**
    	 * Splits a bundled text resource into lines and adds each line, without its newline, as
    	 * one record. On an empty store line n therefore becomes record n, the numbering
    	 * letterIndex relies on: digits in the first line, then a to z. Any exception outside the
    	 * per-record add ends the copy with no report.
    	 */
    	private void copyResourceToStore(String resourceName, String recordStoreName) {
    		try {
    			InputStream is = getClass().getResourceAsStream(resourceName);
    			InputStreamReader reader = new InputStreamReader(is);

    			RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
    			char [] buff = new char[10240];
    			int count;
    			StringBuffer recordSet = new StringBuffer("");

		     	int streamoffset = 0;
		    	int offset = 0;
		     	String record;
		     	// A line may be split across two 10240-char reads. Its unfinished tail stays in
		     	// recordSet and is completed by the next read.
		     	while ((count = reader.read(buff, 0, buff.length)) > -1) {

		    		// count can be smaller than the buffer, so only the characters read this time
		    		// are appended.
		    		recordSet.append(buff, 0, count);
				    offset = 0;
       		        while ((streamoffset = recordSet.toString().indexOf("\n", offset)) != -1) {
		    		record = recordSet.toString().substring(offset, streamoffset);

       		             try {
					   byte[] b = record.getBytes();
					   store.addRecord(b, 0, b.length);
				     } catch (Exception e) {
					   e.printStackTrace();
					   logError(e.toString());
				     }
				    // Skip past the newline so the next search starts on the following line.
				    offset = streamoffset + 1;
       		        }
       		        buff = new char[10240];
				    // Only the unfinished tail is kept; text after the resource's final newline is
				    // never stored.
				    recordSet = new StringBuffer(recordSet.toString().substring(offset));
       		      }
      		  closeStore(store);
      		  reader.close();
      		  is.close();
    		} catch (Exception ex) {
    		}
    	}

    /**
     * Builds the install welcome form with Accept and Exit, both of which commandAction handles,
     * and makes it the current screen.
     */
    public void showSplashScreenFirst(Display display, Displayable nextScreen) {
    	installForm = new Form("Installation...");
    	installForm.append("\nWelcome to  Mobile 4 Mumbai");
    	installForm.append("\n\nMumbai's first city bus guide on Mobile !");
    	installForm.append("\n\n It is easy to use");
    	installForm.append("\n\n Search bus in 10 second, 10 keystroke !");
    	installForm.append("\n\n Work without GPRS--Mobile web");
    	installForm.append("\n\n More features...why dont u try ?");

        installForm.append("\n\nOne registration SMS will be sent.." );
    	installForm.append(new StringItem("\n\nSuggestion/Feedback, Arun:", "+919000000000", Item.HYPERLINK));
    	installForm.append(new StringItem("\nE-mail:","arun@mobile4city.example", Item.HYPERLINK));

        installForm.append("\n\nPlease read terms and condition at www.mobile4city.example/tc.html");
        installForm.append("\n\nFeel free to give this useful software to your friends..");
         installForm.append("\n\n\nWe love MUMBAI");
         installForm.append("\nSpread the love");
        installForm.addCommand(acceptCommand);
    	installForm.addCommand(exitInstallCommand);
    	installForm.setCommandListener(this);
    	Display.getDisplay(this).setCurrent(installForm);

    	}

    /**
     * Shows SplashScreen for six frames, repainting every 900 ms, so the calling thread is held
     * for about 5.4 seconds before the next screen is chosen.
     */
    public void showSplashScreen(Display display, Displayable nextScreen) {

    	SplashScreen splash = new SplashScreen(getDisplay());
    	splash.display.setCurrent(splash);
       for( splash.frame = 1; splash.frame <= 6; splash.frame++) {
       		 try {
       			Thread.sleep(900);
       			splash.repaint();
       		} catch (Exception e) {
       		}
       }
        String[] stores;
        boolean busIdExists = true ;
        boolean fileExists = false ;
        // listRecordStores returns null when the suite owns no stores, as on a first run.
        if ((stores = RecordStore.listRecordStores()) != null) {
              	   for (int i = 0; i < stores.length; i++) {
             		    if (stores[i].equals("busstop"))
             			   fileExists = true;
             		   else if (stores[i].equals("busid"))
             			   busIdExists = true;
    				   }
    	 } else {
               	fileExists = busIdExists = false;
          }

          // busIdExists starts true, so in practice the station form appears whenever a busstop
          // store exists and the install flow runs otherwise.
          if (busIdExists && fileExists) {
        	getDisplay().setCurrent(getStationForm());
    	  } else {
    	    	showSplashScreenFirst(display, nextScreen);
    	  }

     }

    public Mobile4Mumbai() {
    	Command about = new Command("About",Command.SCREEN,1);
	    StringItem rs=new StringItem("Arun:", "+919000000000", Item.HYPERLINK);
    	StringItem em=new StringItem("e-mail:","arun@mobile4city.example", Item.HYPERLINK);
    	StringItem we=new StringItem("Web:","http://www.mobile4city.example", Item.HYPERLINK);
    	int[] ic={1,6,73,148,200,253,266,274,331,360,380,423,492,505,631,670,679,727,727,762,905,947,955,997,1018,1018,1024};
    }

    /**
     * Opens the named store, creating it if needed; on failure it logs and returns null, and later
     * reads through that null throw inside the readers' own catch blocks.
     */
    private RecordStore openStore(String recordStoreName)  {
    	  RecordStore rs = null;
        try {
    		rs = RecordStore.openRecordStore(recordStoreName, /*create if necessary*/ true );
       	} catch (Exception e) {
       		 e.printStackTrace();
       		logError(e.toString());
       	}
	    return rs;
    }

    /**
     * A null store throws inside the try and is only logged, which is what happens when destroyApp
     * runs before the search form opened the store.
     */
    private void closeStore(RecordStore recordStore) {
    	try {
    	   recordStore.closeRecordStore();
    	} catch (Exception e) {
    		 e.printStackTrace();
    		logError(e.toString());
    	}
    }

    private static void logError(String s) {
    	System.err.println("Msg: " + s);
    }

   // Returns the text between the matched stop name and the next ';' in its letter record.
    private String lookupStop(RecordStore store, String stationName, String post)  {

    	String transfomedStationName = stationName.toUpperCase();

	    try  {

			 byte[] record;
			 String newSearch,str;
			 int recId,length;


		   // With post ':' the pattern is ;NAME: so only an exact name matches, not a longer name
		   // with the same start. For example, searching ANDHERI in ;ANDHERI EAST:13;ANDHERI:12;
		   // skips the first entry and returns 12.
		   newSearch=";" + transfomedStationName+ post;

		   // The record is chosen from the name as passed; letterIndex lowercases it itself.
		   recId=letterIndex(stationName);
		   if (recId==-1) return null;
		   record=new byte[store.getRecordSize(recId)];
		   length = store.getRecord(recId,record,0);
		   str = new String(record,0,length);
		   int loc,loc2;
		   loc=str.indexOf(newSearch);
		   // If the matched entry has no following ';', loc2 is -1 and substring throws, so the
		   // catch returns null.
		   loc2=str.indexOf(";",loc+1);

		   if (loc==-1)
		      return null;
          else
		    return str.substring(loc+newSearch.length(),loc2);

      } catch (Exception e) {
         e.printStackTrace();
         logError(e.toString());
         return null;

      }
   }

   /**
    * Collects, lowercased and in record order, every stop name in the letter record that starts
    * with firstLetters; a name is the text between a ';' and the next ':'. Input shorter than two
    * characters, or starting with q, x or a character that is neither a letter nor a digit, gives
    * an empty vector.
    */
   private Vector loadStopNames(RecordStore rs, String firstLetters)  {

 		int rec=0;
 		int start = 0;
        byte[] record;
		int rec_id;
		firstLetters = firstLetters.toLowerCase();
		Vector v = new Vector();

        rec_id=letterIndex(firstLetters);
        if (rec_id==-1)
            return v;

        try  {

           record=new byte[rs.getRecordSize(rec_id)];
           int length = rs.getRecord(rec_id,record,0);
		   String str,searchString;

           str= new String(record,0,length);
           // Names in the record are uppercase, so the lowercased prefix is raised again to match
           // them.
           searchString=";"+firstLetters.toUpperCase();
           while(true) {

            	 rec = str.indexOf(searchString, start);
                 if (rec == -1) {
            	    break;
		         }

				 // start moves to the ':' that ends this name, so the next search begins past it.
				 // For example, with prefix an and record ;ANDHERI:12;AGRIPADA:5;ANTOP HILL:14;
				 // the loop yields andheri, then antop hill, and stops when no ;AN remains.
				 start=str.indexOf(":", rec);
				 v.addElement( str.substring(rec+1,start).toLowerCase());
           }

           return v;

        } catch (Exception e) {

            // A missing ':' after a match makes substring throw; the names found so far are still
            // returned.
            e.printStackTrace();
            logError(e.toString());
            return v;
        }
    }


    /**
     * Runs on the first startApp; the splash delay and the store check happen on the calling
     * thread.
     */
    public void startMIDlet() {

      	display = Display.getDisplay(this);
    	showSplashScreen(display, null);
    }

    /**
     * Does nothing, so after a pause the screen that was current stays shown.
     */
    public void resumeMIDlet() {

    }

    /**
     * When an alert is given, the display shows it first and moves to nextDisplayable once the
     * alert is dismissed or times out.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {

        Display display = getDisplay();
     if (alert == null)
            display.setCurrent(nextDisplayable);
        else
            display.setCurrent(alert, nextDisplayable);

    }

    /**
     * One dispatcher for every command, matched by identity against the command fields; BusString
     * is filled only on the search path.
     */
    public void commandAction(Command command, Displayable displayable) {
        String BusString="";
      	if (command ==  searchCommand) {
           	// Search and Exit are taken off the form here; each early return below and the Back
           	// handler put them back.
           	getStationForm().removeCommand(exitCommand);
           	getStationForm().removeCommand(searchCommand);
           	String fromStopString = fromField.getString().toLowerCase().trim();
           	String toStopString = toField.getString().toLowerCase().trim();
           	errorAlert = new Alert("Error !");
           	if (fromStopString == null || fromStopString.equals("")) {
		       String alertString = "Please Enter From Bus Stop:";
               // Focus moves to the field at fault so the user lands on it when the alert closes.
               getDisplay().setCurrentItem(fromField);
		       errorAlert.setString(alertString);
		       getDisplay().setCurrent(errorAlert);
		       getStationForm().addCommand(searchCommand);
               getStationForm().addCommand(exitCommand);
		       return;

           	}

           	if (toStopString == null || toStopString.equals("")) {
		       	String alertString = "Please Enter To Bus Stop:";
                getDisplay().setCurrentItem(toField);
		      	errorAlert.setString(alertString);
		        getDisplay().setCurrent(errorAlert);
		        getStationForm().addCommand(searchCommand);
                getStationForm().addCommand(exitCommand);
		        return;
		   }
		    // Both names become stop codes, the text after NAME: in their letter record. A null
		    // means the name is not an exact stop name or its first character has no record.
		    String from=lookupStop(busStopStore,fromStopString.toUpperCase(),":");
		    String to=lookupStop(busStopStore,toStopString.toUpperCase(),":");
            if (from ==null) {
               	String alertString = "Invalid From Stop:";
                getDisplay().setCurrentItem(fromField);
		       	errorAlert.setString(alertString);
		        getDisplay().setCurrent(errorAlert);
		        getStationForm().addCommand(searchCommand);
                getStationForm().addCommand(exitCommand);
		        return;
            }
            if (to ==null) {
               	String alertString = "Invalid To Stop:";
                getDisplay().setCurrentItem(toField);
		       	errorAlert.setString(alertString);
		       	getDisplay().setCurrent(errorAlert);
		       	getStationForm().addCommand(searchCommand);
                getStationForm().addCommand(exitCommand);
		       	return;
            }
            // Two names that resolve to the same code count as the same stop.
            if (from.trim().equals(to.trim())) {
               	String alertString = "From stop and to stop are same !!";
		       	errorAlert.setString(alertString);
		       	getDisplay().setCurrent(errorAlert);
		       	getStationForm().addCommand(searchCommand);
                getStationForm().addCommand(exitCommand);
		       	return;
            }
            // findBuses returns bus numbers in file order; for example, 7 and 21 give the text
            // 7,21, with a trailing comma.
            Vector v=findBuses(from, to);
            if (v.size()==0)
             	BusString="No bus found !!!";
            else {
            	for (int i=0;i < v.size();i++) {
                BusString+=v.elementAt(i)+",";
            	}
            }
          		// A new result form is built for every search; its Back command returns to the
          		// station form.
          		busForm = new Form("Bus Number");
          		busForm.addCommand(backCommand);
		   		busForm.setTicker(t);
		   		busForm.setCommandListener(this);
       		  	StringItem frombusItem = new StringItem("From : ", fromStopString);
       		  	busForm.append(frombusItem);
       			StringItem tobusItem = new StringItem("To : ", toStopString );
		   		busForm.append(tobusItem);
       		  	StringItem busItem=new StringItem("Bus No :", BusString);
		   		busForm.append(busItem);
		   		busForm.append(new StringItem("\n","We love Mumbai..."));
		   		if (v.size() !=0) {
                  busForm.append(new StringItem("\n","Do you love this software ?"));
                           busForm.append(new StringItem("\n","We love your feedback SMS/Call:"));
                           busForm.append(new StringItem("\nArun","+919000000000",Item.HYPERLINK));
			    }
                else {
                	   busForm.append(new StringItem("\n","if you think there are some bus !"));
                	   busForm.append(new StringItem("\nPlease sms/call/e-mail us:","+919000000000/arun@mobile4city.example  So we can update our database.", Item.HYPERLINK));
                	   busForm.append(new StringItem("\nGet Famous:","Top 3 Contributors will get their name on this application during installation...", Item.HYPERLINK));
                	   busForm.append(new StringItem("\nMore details:","www.mobile4city.example", Item.HYPERLINK));
                       busForm.append(new StringItem("\n", "Thanks for helping to serve mumbai better..."));
                }
                getStationForm().setCommandListener(this);
		   		getDisplay().setCurrent(busForm);

   		} else if (command == backCommand) {
		    // Back resets both fields and suggestion lists. Changes made by code do not fire
		    // itemStateChanged, so no search is queued.
		    fromField.setString("");
		    toField.setString("");
		    fromList.deleteAll();
		    toList.deleteAll();
		    // Adding a command the form already has has no effect, so these calls only restore
		    // what the search path removed.
		    getStationForm().addCommand(searchCommand);
            getStationForm().addCommand(exitCommand);
            getDisplay().setCurrent(getStationForm());
            } else if (command == exitCommand) {
                // Remembered so that No returns to the screen where Exit was chosen, either the
                // station form or the finished install form.
                returnDisplayable	=displayable;
                confirmAlert=new Alert("Mobile 4 Mumbai !", "Do you really want to exit from Mobile 4 Mumbai?", null, null);
                confirmAlert.addCommand(this.noCommand);
                confirmAlert.addCommand(this.yesCommand);
                confirmAlert.setCommandListener(this);
                // FOREVER keeps the prompt up until Yes or No is chosen.
                confirmAlert.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
                getDisplay().setCurrent(confirmAlert);
		} else if (command ==yesCommand) {

             try {
                 // worker is null if Exit is chosen on the install form before the station form
                 // exists; the NullPointerException is caught and the exit carries on.
                 if (worker.isAlive()) {
                	stopThread =true;
                   	// join waits for the worker to see stopThread and leave its loop, so a pass
                   	// already in progress finishes first.
                   	worker.join();
               }

             } catch (Exception e) {
                e.printStackTrace();
                logError(e.toString());
             }

            // DelayedExit receives this MIDlet and takes over the shutdown.
            new DelayedExit(getDisplay()).start(this);
      } else if (command==noCommand) {
		    getDisplay().setCurrent(returnDisplayable);
      } else if (command == acceptCommand) {
          // Accept replaces the welcome text on the same form with registration fields and swaps
          // Accept and Exit for Continue.
          installForm.removeCommand(acceptCommand);
          installForm.removeCommand(exitInstallCommand);
             mobile= new TextField("Mobile/Handset(like nokia-6600):","",20,TextField.ANY);
          name= new TextField("Name","",20,TextField.ANY);
          bd= new DateField("Birthdate", DateField.DATE);
          cg = new ChoiceGroup("Gender",ChoiceGroup.POPUP);
          email = new TextField("Email","",30,TextField.EMAILADDR);
          area = new TextField("Area/Pin","",30,TextField.ANY);
          // Index 0 is a placeholder; the Continue check rejects it because only Male or Female
          // pass.
          cg.append("Select ",null);
          cg.append("Male",null);
          cg.append("Female",null);
          installForm.deleteAll();
          installForm.setTitle("Registration");
          installForm.append("\nWe love MUMBAI");
          installForm.append("\nPlease help us by filling below information");
          installForm.append(name);
          installForm.append(cg);
          installForm.append(bd);
          installForm.append(mobile);
          installForm.append("\n\n We value your time");
          installForm.append("\n If you are in Hurry,you can skip below...");
          installForm.append("\n All below fields are optional..");
          installForm.append(email);
          installForm.append(area);
          installForm.append("   ");
          installForm.addCommand(continueCommand);
      } else if (command == continueCommand) {
          // One alert serves every failed check; checks that need their own message overwrite its
          // text first.
          Alert al=new Alert("Registration","Please Enter Name,Gender,Birthdate,Mobile Device type.E-mail and Area are optional. If you do not know handset number, just write company name like Nokia/Sony etc",null, AlertType.WARNING);
          al.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
          if (name.getString()==null) {
                getDisplay().setCurrentItem(name);
                getDisplay().setCurrent(al);
                return;
          }
          if (name.getString().trim().equals("")) {
                getDisplay().setCurrentItem(name);
                getDisplay().setCurrent(al);
                return;
          }
          // The payload below joins fields with ':', so a colon inside the name would shift every
          // later field.
          if (name.getString().trim().indexOf(":")!=-1) {
            al.setString("Name can not contain colon :");
            getDisplay().setCurrentItem(name);
            getDisplay().setCurrent(al);
                return;
          }
          if (! cg.getString(cg.getSelectedIndex()).toUpperCase().equals("MALE")  &&
          	! cg.getString(cg.getSelectedIndex()).toUpperCase().equals("FEMALE")) {
                getDisplay().setCurrentItem(cg);
                getDisplay().setCurrent(al);
                return;
          }
          // A DateField with no date entered returns null.
          if (bd.getDate()== null) {
            al.setString("Please enter Birthdate...Thanks");
            getDisplay().setCurrentItem(bd);
            getDisplay().setCurrent(al);
            return;
          }
          if (mobile.getString().trim().equals("")) {
            al.setString("Please enter which mobile device you are using, like Nokia 2600,Samsung Guru");
            getDisplay().setCurrentItem(mobile);
            getDisplay().setCurrent(al);
            return;
          }
          if (mobile.getString().trim().indexOf(":")!=-1) {
            al.setString("Please remove colon : from mobile device ! Thanks ");
            getDisplay().setCurrentItem(mobile);
            getDisplay().setCurrent(al);
            return;
          }
          // The payload is lovemumbai:rgs: followed by mobile, name, gender, the Date's toString,
          // area and email, all joined by colons; area and email may be empty.
          String data = "lovemumbai:rgs:";
          // Continue is removed before the send and the install.
          installForm.removeCommand(continueCommand);
          try {
          	data += mobile.getString() +":" + name.getString() + ":" + cg.getString(cg.getSelectedIndex()) + ":" + bd.getDate() +":" +area.getString()+":"+ email.getString();
          } catch(Exception e) {
          	e.printStackTrace();
          }

         boolean sent = false;
         try {
           String toNum = "sms://+919000000000";
           MessageConnection connection = null;
           TextMessage message= null;
           // Any exception while opening or sending exits through DelayedExit and leaves sent
           // false, so the stop data is not copied.
           connection = (MessageConnection)Connector.open(toNum);
           message= (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
           message.setPayloadText(data);
           connection.send(message);
           sent = true;
          } catch (IllegalArgumentException e)  {
              new DelayedExit(getDisplay()).start(this);

          } catch (Exception e) {
            new DelayedExit(getDisplay()).start(this);
          }

          if (sent) {

    	  installForm.deleteAll();
          installForm.append("\n\nLove Mumbai...");
          installForm.append("\n\nInstalling...");

          // Times the copy; diff ends up in whole seconds, so 2500 ms shows as 2.
          Date firsttime = new Date();
    			// Must finish before Launch, because getStationForm opens busstop and letterIndex
    			// expects its records in the order of the file's lines.
    			copyResourceToStore("/res/busstop.dat", "busstop");
          Date endtime = new Date();
          long diff=endtime.getTime()-firsttime.getTime();
          diff=diff/1000;
          installForm.deleteAll();
          installForm.append("\nInstalled Successful...!");
    	  installForm.append("\n\n");
          installForm.append("\n\nBig Thanks for your invaluable support...");
          installForm.append("\n\nMohanbhai Kamat(papa)");
          installForm.append("\nVivek Arora");
          installForm.append("\nNisha Desai - DNA");
          installForm.append("\nMahesh Rao");
          installForm.append("\nSonia Pinto");
          installForm.append("\nMeera Shah");
          installForm.append("\nTarun Nair for Lovely Logo!");
          installForm.append("\nHarpreet Bose(Sun Startup - Sun Microsystems India)");
          installForm.append("\nKiran Parekh (blogadda)");
          installForm.append("\nManish Gala (jhdtcs)");
          installForm.append("\nImran -- 902");
          installForm.append("\nPallavi Verma -- 902");
          installForm.append("\nSunil Pawar");
          installForm.append("\nJayesh Kamat");
          installForm.append("\nRohan Kamat");
          installForm.append("\nNikhil Doshi");
          installForm.append("\nAmit Jain (Vakow!)");
          installForm.append("\nAjay Lodha (Ravience) ");
          installForm.append("\n\nIf you like the app, give it to other");
          installForm.append("\n Feedback/Suggestion Arun: ");
    	  installForm.append(new StringItem("Call/SMS: ","+919000000000",Item.HYPERLINK));
          installForm.append(new StringItem("E-mail: ","arun@mobile4city.example", Item.HYPERLINK));
          installForm.append(new StringItem("Web: ","www.mobile4city.example", Item.HYPERLINK));

          installForm.append("\n\nWe Love Mumbai...\n");
          // BusString is still empty on this path, so the append below adds no visible text.
          installForm.append(Long.toString(diff));
          // Launch opens the search form, and Exit here goes through the normal confirmation
          // prompt.
          installForm.addCommand(launchCommand);
    	  installForm.addCommand(exitCommand);
          installForm.append(BusString);
        }

      } else if (command == launchCommand) {
    		getDisplay().setCurrent(getStationForm());

     	}
     	else if (command == exitInstallCommand) {
	      	    returnDisplayable	=displayable;
                // DelayedExit is started right after the alert is shown, without waiting for the
                // alert to be dismissed.
                confirmAlert=new Alert("Exit Installation !", "You have choose to not install.If you want to install Mobile4Mumbai, open the app", null, null);
                confirmAlert.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
                getDisplay().setCurrent(confirmAlert);
                new DelayedExit(getDisplay()).start(this);

  	}

  }

  /**
   * Builds the search form once. The first call also opens the busstop store and then starts the
   * worker; busStopStore is assigned before start, so the worker's first read sees the opened
   * store.
   */
  private Form getStationForm() {

        if (stationForm == null) {
            stationForm = new Form("Station Detail");
            stationForm.append(getFromStationTextField());
            stationForm.append(getFromStationList());
            stationForm.append(getToStationTextField());
            stationForm.append(getToStationList());
            stationForm.addCommand(searchCommand);
            stationForm.addCommand(exitCommand);
            stationForm.setCommandListener(this);
            // Edits on this form reach itemStateChanged, which queues work for the worker.
            stationForm.setItemStateListener(this);
            stationForm.setTicker(t);
            busStopStore = openStore("busstop");
            worker = new Thread(this);
            worker.start();
        }
       return stationForm;
    }

    private TextField getFromStationTextField() {
        if (fromField == null) {
            fromField = new TextField("Enter few letter of From Stop", "", 40, TextField.ANY);
        }
        return fromField;
    }

    private ChoiceGroup getFromStationList() {
        if (fromList == null) {
            fromList = new ChoiceGroup("Select source station from this list: ", ChoiceGroup.EXCLUSIVE);
            // EXCLUSIVE allows one selection, and TEXT_WRAP_ON lets long stop names wrap.
            fromList.setFitPolicy(ChoiceGroup.TEXT_WRAP_ON);
        }
        return fromList;
    }

    private TextField getToStationTextField() {
        if (toField == null) {
            toField = new TextField("Few letter of To Station", "", 40, TextField.ANY);
        }
        return toField;
    }

    private ChoiceGroup getToStationList() {
        if (toList == null) {
            toList = new ChoiceGroup("Select destination from this  list: ", ChoiceGroup.EXCLUSIVE);
            toList.setFitPolicy(ChoiceGroup.TEXT_WRAP_ON);
        }
        return toList;
    }

    public javax.microedition.lcdui.Command getFromStationCommand() {
        return null;
    }

    public Display getDisplay() {

        return Display.getDisplay(this);
    }

    /**
     * Clears the screen, closes the store through destroyApp and tells the platform the MIDlet has
     * ended.
     */
    public void exitMIDlet() {

        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    public void startApp() {

        // paused tells a resume apart from the first start, so the splash and setup run once per
        // launch.
        if (paused)
            resumeMIDlet();
        else
            startMIDlet();
        paused = false;
    }

    public void pauseApp() {
        paused = true;
    }

    public void destroyApp(boolean unconditional) {

        // Closes the store opened by getStationForm; if it was never opened, closeStore only logs.
        closeStore(busStopStore);
    }

    /**
     * Runs on the UI thread. It only clears lists, bumps counters and copies selections, and
     * leaves record reads to the worker.
     */
    public void itemStateChanged(Item item) {
	  if (item == fromField) {

 	    try {
	        fromList.deleteAll();
        }  catch (Exception e) { }
        // Edits shorter than two characters queue nothing, in line with letterIndex's
        // two-character minimum.
        if (fromField.getString().length() >= 2)
            pendingFromSearches++;

       } else if (item == toField) {
      	    try {
	        	toList.deleteAll();
	        } catch (Exception e) { }
	        if (toField.getString().length() >= 2)
               pendingToSearches++;

   	   } else if (item == fromList) {
	      int opt;
	      if ((opt =fromList.getSelectedIndex())!=-1) {
                    // A selection copies the name into the field; as a change made by code it
                    // queues no new search. Focus then moves on to the To field.
                    fromField.setString(fromList.getString(opt));
 	                fromList.deleteAll();
                    getDisplay().setCurrentItem(toField);
          }
   	   }
   	   else if (item == toList) {
         int opt;
          if ((opt = toList.getSelectedIndex())!=-1) {
            toField.setString(toList.getString(opt));
 	         toList.deleteAll();
        }
      }

    }

    public void run() {
    	 // Thread code for looking up the station name list in the background.

    	String hold;
    	// Polls about once a millisecond until stopThread is set, serving at most one From request
    	// and one To request per pass.
    	if (Thread.currentThread() == worker) {
    	    while (!stopThread) {
				try {
				Thread.sleep(1);
				// from Station code
		   		if (pendingFromSearches > 0) {
		   	        	// Reads the field as it is now, not as it was when the edit was queued.
		   	        	fromQuery = fromField.getString().toLowerCase().trim();
		   	        	fromSearch: {
		                if (fromQuery != null && fromQuery.length() >= 2) {
		                     // First query: load the letter record's names and remember the prefix
		                     // they were loaded for.
		                     if (lastFromQuery == null) {
		                     	fromStops = loadStopNames(busStopStore, fromQuery);
		                     	if (fromStops==null)
		                     	break fromSearch;
		                         lastFromQuery =fromQuery;
								    fromList.append("--",null);
								    fromList.deleteAll();
								    // The blank first entry takes index 0, which an exclusive
								    // group selects, so no real stop starts out selected.
								    fromList.append(" ",null);
				                    for (int i = 0, n = fromStops.size(); i < n; i++) {
								   	     hold = (String) fromStops.elementAt(i);
	            			               if (hold.startsWith(fromQuery))
                    		                     fromList.append(hold, null);
		                        }
                     } else {
		     	              // The same text as the cached prefix: rebuild the list from the
		     	              // cache and skip the empty-list message.
		     	              if (fromQuery.toLowerCase().equals(lastFromQuery.toLowerCase())) {
						    	          fromList.append("--",null);
							            fromList.deleteAll();
							            fromList.append(" ",null);
					    	            for (int i = 0; i < fromStops.size(); i++) {
										        	hold = (String) fromStops.elementAt(i);
				   	          		        if (hold.startsWith(fromQuery)) {
	                				           fromList.append(hold, null);
					                        }
											}
								        // an unchanged query skips the empty-list entry
								        break fromSearch;
						         } else if (fromQuery.startsWith(lastFromQuery)) {
						        	// A longer query starts with the same character, so the cached
						        	// names still cover it and are only filtered again;
						        	// lastFromQuery keeps the shorter prefix.
						        	fromList.append("--",null);
						            fromList.deleteAll();
						            fromList.append(" ",null);
					                for (int i = 0; i < fromStops.size(); i++) {
						          	    if (((String)(fromStops.elementAt(i))).startsWith(fromQuery)) {
									            fromList.append(
							            	     (String) (fromStops.elementAt(i)),null);
						                   }
							        }
					         } else {
	            	                // Any other text may start with a different character, so the
	            	                // record is read again and the cache replaced.
	            	                fromStops = loadStopNames(busStopStore, fromQuery);
							        lastFromQuery=fromQuery;
							    	fromList.append("--",null);
							        fromList.deleteAll();
							        fromList.append(" ",null);
					                for (int i = 0, n = fromStops.size(); i < n; i++) {
									   	 hold = (String) fromStops.elementAt(i);
	             		                 if (hold.startsWith(fromQuery)) {
                     			           fromList.append(hold, null);
				                   }
			                   }
			               }
				        }
					// After a rebuild the list holds at least the blank entry, so No Bus Stop
					// appears only when the loaded record had no names with the loaded prefix. For
					// example, with cache andheri, the query anx leaves just the blank entry.
					if (0 == fromList.size() || fromStops.size() == 0 )
						fromList.append("No Bus Stop",null);
		                }
		   	        	}
				// Runs once per pass even when the query was too short. An exception before this
				// line leaves the counter unchanged, so the same request is retried on the next
				// pass.
				pendingFromSearches--;
	            }

		    // to Station Name Code
		    if (pendingToSearches > 0) {
	                // Same steps as the From side, applied to the To field, its list and its
	                // cache.
	                toQuery = toField.getString().toLowerCase().trim();
	                toSearch: {
	                if (toQuery != null && toQuery.length() >= 2) {
                                if (lastToQuery == null) {
                                        toStops = loadStopNames( busStopStore,toQuery);
										if (toStops==null)
		                     			break toSearch;
				                        lastToQuery= toQuery;
 	        				    toList.append("--",null);
							        toList.deleteAll();
							        toList.append("  ",null);
				                    for (int i = 0, n = toStops.size(); i < n; i++) {
									   	 hold = (String) toStops.elementAt(i);
	            			               if (hold.startsWith(toQuery))
                    		                     toList.append(hold, null);
		                        }
                                } else {
		     	                       if (toQuery.toLowerCase().equals(lastToQuery.toLowerCase())) {
								 	      toList.append("--",null);
								          toList.deleteAll();
								          toList.append("  ",null);
		 	                              for (int i = 0; i < toStops.size(); i++) {
										        	  hold = (String) toStops.elementAt(i);
				   	          		              if (hold.startsWith(toQuery)) {
	                				            	   toList.append(hold, null);
					                              }
											  }
								          // an unchanged query skips the empty-list entry
								          break toSearch;
						                    } else if (toQuery.startsWith(lastToQuery)) {
						            	          toList.deleteAll();
							                 	  toList.append("  ",null);
							                      for (int i = 0; i < toStops.size(); i++) {
										      	  if (((String)(toStops.elementAt(i))).startsWith(toQuery)) {
									            	           toList.append(
								            	         		  (String) (toStops.elementAt(i)),null);
						                                   }
						                              }
						                    } else {
	            	        	                toStops = loadStopNames(busStopStore, toQuery);
							                    lastToQuery=toQuery;
				  	    		                toList.append("--",null);
						                        toList.deleteAll();
						                        toList.append("  ",null);
					                           for (int i = 0, n = toStops.size(); i < n; i++) {
									   	        hold = (String) toStops.elementAt(i);
	             	                                 if (hold.startsWith(toQuery)) {
                    		                     	  toList.append(hold, null);
				                                }
			                                  }
			                             }
				                   }
					              if (0 == toList.size() || toStops.size() == 0 )
						              toList.append("No Bus Stop",null);
					      }
	                }
				    pendingToSearches--;
		             }
		     	} catch (Exception e) {
		     		 // Errors are printed and the loop keeps running.
		     		 e.printStackTrace();
		     	}
		    }
		 }
	}


    /**
     * Scans the bundled bus file line by line, reading it in 10240-char chunks as
     * copyResourceToStore does. It returns the text before the first ':' of each line that
     * contains both codes.
     */
    private Vector findBuses(String from, String to)  {
    	Vector v = new Vector();
        InputStream is = null;
		try  {

 		  is = getClass().getResourceAsStream("/res/buses.dat");
 		  InputStreamReader reader = new InputStreamReader(is);

 		  char [] buff = new char[10240];
 		  int count;

 		  int streamoffset = 0;
 		  int offset = 0;
 		  StringBuffer recordSet = new StringBuffer("");
 		  String record, deli=";";
 		  // Wrapping the codes in ';' keeps 12 from matching inside 112 or 120.
 		  from = deli+from.trim()+deli;
 		  to =deli+ to.trim()+deli;
 		  while ((count = reader.read(buff, 0, buff.length)) > -1) {
	  				recordSet.append(buff, 0, count);
	    			offset = 0;
					while ((streamoffset = recordSet.toString().indexOf("\n", offset)) != -1) {
		                  record = recordSet.toString().substring(offset, streamoffset);

		                  if (record.indexOf(from)>0 && record.indexOf(to) >0)
					      v.addElement(record.substring(0,record.indexOf(":")));
         	    		offset = streamoffset + 1;
		      	}
                buff = new char[10240];
                recordSet = new StringBuffer(recordSet.toString().substring(offset));
			  }

		   reader.close();
		   is.close();
        } catch (Exception e) { }
	    return v;
    }


}
