/*
 * Builds a partial view of one loancollection row. getLoanee looks a loan up by its loanid and
 * copies the name, loan amount, dates, remaining loan, yeshabyaj, contact and samuha into a new
 * LoaneeDTO, returning null when no row matches. getAllMembers lists loanids, either for a single
 * collectorid or for all rows when the search string is empty. Each static method gets a writable
 * handle from Global.getDBContext() and closes it, with its cursor, before returning.
 */
package miriria.digitalcollection.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import miriria.digitalcollection.Global;

public class LoaneeDTO {
    /**
     * The fields are public and also have getters and setters; both routes read and write the same
     * value.
     */
    public int LoanID;
    public String LoaneeName;
    public int Samuha;
    public int Contacts;
    public String Purpose;
    public double LoanAmount;
    public String LoanDate;
    public String LastPaid;
    public double RemainingLoan;
    /**
     * getLoanee never sets Bha_Na, Bha_NaNa, GataByaj or Purpose, so on a loaded object these keep
     * 0.0 or null.
     */
    public double Bha_Na;
    public double Bha_NaNa;
    public double GataByaj;
    public double YeshaByaj;

    public LoaneeDTO() {
        // Blank Constructor
    }

    public int getLoanID() {
        return LoanID;
    }

    public void setLoanID(int loanID) {
        this.LoanID = loanID;
    }

    public String getLoaneeName() {
        return LoaneeName;
    }

    public void setLoaneeName(String loaneeName) {
        this.LoaneeName = loaneeName;
    }

    public int getSamuha() {
        return Samuha;
    }

    public void setSamuha(int samuha) {
        this.Samuha = samuha;
    }

    public int getContacts() {
        return Contacts;
    }

    public void setContacts(int contacts) {
        this.Contacts = contacts;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        this.Purpose = purpose;

    }

    public double getLoanAmount() {
        return LoanAmount;
    }

    public void setLoanAmount(double loanAmount) {
        this.LoanAmount = loanAmount;

    }

    public String getLoanDate() {
        return LoanDate;
    }

    public void setLoanDate(String loanDate) {
        this.LoanDate = loanDate;
    }

    public String getLastPaid() {
        return LastPaid;
    }

    public void setLastPaid(String lastPaid) {
        LastPaid = lastPaid;
    }

    public double getRemainingLoan() {
        return RemainingLoan;
    }

    public void setRemainingLoan(double remainingLoan) {
        this.RemainingLoan = remainingLoan;
    }

    public double getBha_Na() {
        return Bha_Na;
    }

    public void setBha_Na(double bha_Na) {
        this.Bha_Na = bha_Na;
    }

    public double getBha_NaNa() {
        return Bha_NaNa;
    }

    public void setBha_NaNa(double bha_NaNa) {
        this.Bha_NaNa = bha_NaNa;
    }

    public double getGataByaj() {
        return GataByaj;
    }

    public void setGataByaj(double gataByaj) {
        this.GataByaj = gataByaj;
    }

    public double getYeshaByaj() {
        return YeshaByaj;
    }

    public void setYeshaByaj(double yeshaByaj) {
        this.YeshaByaj = yeshaByaj;
    }

    /**
     * Exact match on loanid, bound as a parameter; only the first returned row is read, and null
     * is returned when there is none.
     */
    public static LoaneeDTO getLoanee(String loanid) {
        String selectQuery = "SELECT  * FROM loancollection where loanid=?";
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{loanid});

        LoaneeDTO loanee = new LoaneeDTO();
        if (cursor.moveToFirst()) {
            {
                loanee.setLoaneeName(cursor.getString(cursor.getColumnIndex("loaneename")));
                loanee.setLoanID(cursor.getInt(cursor.getColumnIndex("loanid")));
                // LoanAmount is read as a double here, so it keeps full precision.
                loanee.setLoanAmount(cursor.getDouble(cursor.getColumnIndex("loanamount")));
                loanee.setLoanDate(cursor.getString(cursor.getColumnIndex("loandate")));
                loanee.setRemainingLoan(cursor.getDouble(cursor.getColumnIndex("remainingloan")));
                // The yeshabyaj column is read only by this lookup; the LoanCollectionDTO lookups
                // do not read it.
                loanee.setYeshaByaj(cursor.getDouble(cursor.getColumnIndex("yeshabyaj")));
                loanee.setContacts(cursor.getInt(cursor.getColumnIndex("contact")));
                loanee.setSamuha(cursor.getInt(cursor.getColumnIndex("samuha")));
                loanee.setLastPaid(cursor.getString(cursor.getColumnIndex("lastpaid")));
            }
        } else loanee = null;


        cursor.close();
        db.close();
        return loanee;
    }

    /**
     * Same query and contract as the loancollection id list in LoanCollectionDTO: an exact
     * collectorid match, or every loanid when searchWords is empty. A null searchWords throws
     * NullPointerException.
     */
    public static List<String> getAllMembers(String searchWords) {
        List<String> itemIds = new ArrayList();

        String selectQuery;
        String[] selectArgs = null;
        if (!searchWords.equals("")) {
            selectQuery = "SELECT  loanid FROM loancollection where 1=1  and collectorid=?";
            selectArgs = new String[]{searchWords};
        } else {
            selectQuery = "SELECT  loanid FROM loancollection where 1=1 ";
        }

        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Each loanid is returned as its text form, for example 17 becomes "17".
                itemIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itemIds;
    }

}
