/*
 * Holds the SQL text that DBHelper runs to build and reset the database. CREATE_QUERY_LIST defines
 * seven tables (collection, collector, member, loanee, loancollection, datasync, settings) and
 * then seeds them with four inserts. DROP_QUERY_LIST removes those same seven tables. The demo
 * member is inserted with an explicit memberid; because member uses AUTOINCREMENT, later members
 * get ids above it. The arrays are public and not final, so code that reassigns or edits them
 * changes what the next create or upgrade runs.
 */
package miriria.digitalcollection.entities;

//all statis Query
public class DBQuery {

    /**
     * Run in array order by DBHelper.onCreate, so each table must be created before the inserts
     * that fill it. The collector columns keep collectorid first, because getAllCollectorName
     * reads column 0. The member balance is TEXT with a default of '0'; CollectionDTO parses it as
     * a double and writes the new value back as text. The collection table's issum defaults to 'N',
     * which the statement view compares against 'Y'. The datasync seed starts updatelogsn at 0.
     * The seeded member belongs to collector 'default', which is inserted just before it. Every
     * insert here runs again after an upgrade, because onUpgrade drops all tables and calls
     * onCreate.
     */
    public static   String[] CREATE_QUERY_LIST = new String[] {
            "CREATE TABLE `collection` (" +
                    "`collectionid`	INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "`date`\t\tTEXT NOT NULL," +
                    "`time`	TEXT NOT NULL," +
                    "`accno`\t\tTEXT NOT NULL," +
                    "`txtype`\t\tTEXT NOT NULL DEFAULT 'D'," +
                    "`amount`\t\tREAL NOT NULL DEFAULT '0.00',"+
                    "`lamount`\t\tREAL NOT NULL DEFAULT '0.00',"+
                    "`givenby`	    TEXT," +
                    "`collectorid`	TEXT," +
                    "`location`	    TEXT," +
                    "`syncstatus`	    INTEGER DEFAULT '0'," +
                    "`issum`		    TEXT DEFAULT 'N'," +
                    "`sumupto`	    TEXT)",

            "CREATE TABLE `collector` (" +
                    "`collectorid`	TEXT NOT NULL ," +
                    "`password`\t\tTEXT NOT NULL," +
                    "`authtype`\t\tTEXT DEFAULT 'USER'," +
                    "`fullname`	TEXT," +
                    "`contactno`\t\tTEXT," +
                    "`address`	TEXT," +
                    "`homelocation`	TEXT," +
                    "PRIMARY KEY(collectorid))",

            "CREATE TABLE `member` (" +
                    "`memberid`		INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "`membernumber`	TEXT NOT NULL," +
                    "`accno`\t\t\tTEXT NOT NULL UNIQUE," +
                    "`accname`		TEXT NOT NULL," +
                    "`acctypename` TEXT,"+
                    "`accstatus`		INTEGER DEFAULT '1'," +
                    "`address`		TEXT," +
                    "`location`		TEXT," +
                    "`routesn`			INTEGER DEFAULT '9999'," +
                    "`remark`			TEXT," +
                    "`collectorid`	TEXT," +
                    "`balance`	TEXT DEFAULT '0')",


            "CREATE TABLE `loanee` (" +
                    "`loanid`		INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "`loaneename`		TEXT NOT NULL," +
                    "`samuha` 	INTEGER," +
                    "`antsamuha` 	TEXT NOT NULL,"+
                    "`contact`		INTEGER,  "+
                    "`purpose`		TEXT,"+
                    "`loanamount`	 REAL NOT NULL DEFAULT '0.00',"+
                    "`loandate`	TEXT,"+
                    "`lastpaid`	TEXT," +
                    "`remainingloan`	REAL NOT NULL DEFAULT '0.00',"+
                    "`bhanana`	REAL," +
                    "`gatabyaj`	REAL," +
                    "`yeshabyaj`	REAL,  " +
                    "`bhana`		REAL )"
                    ,

    "CREATE TABLE loancollection (" +
            "`collectionid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +//1
            "`date`  TEXT NOT NULL," +//2
            "`time` TEXT NOT NULL," +//3
            "`daten` TEXT NOT NULL," +//4
            "`loanid`  TEXT NOT NULL," +//5
            "`loaneename` TEXT NOT NULL," +//6
            "`samuha` TEXT NOT NULL," +
            "`antsamuha` TEXT NOT NULL,"+
            "`contact` TEXT NOT NULL,"+
            "`purpose` TEXT NOT NULL,"+//10
            "`loanamount`  REAL NOT NULL DEFAULT '0.00'," +
            "`loandate` TEXT NOT NULL,"+
            "`lastpaid` TEXT NOT NULL,"+
            "`remainingloan` REAL NOT NULL,"+
            "`bhana` TEXT NOT NULL,"+//15
            "`bhanana` TEXT NOT NULL,"+
            "`gatabyaj` TEXT NOT NULL," +
            "`byajamount`  REAL NOT NULL DEFAULT '0.00'," +
            "`givenby` TEXT," +
            "`collectorid` TEXT," +
    "`location` TEXT,"+
            "`syncstatus` INTEGER DEFAULT '0',"+
            "`issum`  TEXT DEFAULT 'N',"+
    "`sumupto` TEXT,"+
            "`loan_amt_colln`  REAL  DEFAULT '0.00',"+
            "`gatabyaj_amt_colln`  REAL  DEFAULT '0.00',"+
            "`byaj_amt_colln`  REAL  DEFAULT '0.00')",

            "CREATE TABLE `datasync` (" +
                        "`syncsn`			INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "`updatelogsn`	INTEGER NOT NULL)",

            "Create table `settings` (" +
                    "`SN` 			integer not null primary key autoincrement," +
                    "`DatedN`			Text, "+
                    "`ServerIP`		Text, "+
                    "`PortNo`			Text, " +
                    "`ACNoLength`		Text, " +
                    "`IsLoan`			Text  " +
                    ")",
            "insert into settings values (1,'2072/01/08','192.168.1.91','8751','5','0')",
            "insert into collector (`collectorid`, `password`, `fullname`)  values ('default','pass','Default User')",

            "insert into datasync (`updatelogsn`) values (0) ",

            "insert into member (`memberid`,`membernumber`,`accno`,`accname`,`acctypename`,`collectorid`,`balance`) values ('6128788','61', '20000', 'Demo  Member', 'Saving','default','222')"

    };

    /**
     * Every statement uses "if exists", so the list runs without error even when some tables were
     * never created. No foreign keys are declared, so the drop order does not matter. A table
     * added to CREATE_QUERY_LIST also needs a drop here. Without it, the onCreate call after an
     * upgrade would fail with "table already exists".
     */
    public static String[] DROP_QUERY_LIST = new String[] {
            " drop table if exists collector ",
            " drop table if exists collection ",
            " drop table if exists loancollection ",
            " drop table if exists loanee ",
            " drop table if exists member ",
            " drop table if exists datasync ",
            " drop table if exists settings "
    };

    /**
     * Both arrays start empty with zero length, so a loop over either does nothing.
     */
    public static String[] Collectors= new String[]{};
    public static String[] MEMBERS = new String[]{};

}
