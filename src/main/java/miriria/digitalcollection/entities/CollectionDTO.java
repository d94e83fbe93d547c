/*
 * Holds one collection transaction and records it in the database. Save inserts a collection row
 * and then adjusts the owning member's stored balance. Deposits ("D") add the amount and any other
 * type subtracts it. The balance is updated only after the insert succeeds.
 */
package miriria.digitalcollection.entities;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import miriria.digitalcollection.Global;

public class CollectionDTO {

    private String Date;
    private String Time;
    private String ACNo;
    private String TxType;
    private double Amount;
    private double LAmount;
    private String GivenBy;
    private String CollectorID;
    private String Location;
    private String SyncStatus;
    private int IsSUM;
    private String SumUpto;
    private String MemberNo;
    private String MemberName;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getACNo() {
        return ACNo;
    }

    public void setACNo(String ACNo) {
        this.ACNo = ACNo;
    }

    public String getTxType() {
        return TxType;
    }

    public void setTxType(String txType) {
        this.TxType = txType;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        this.Amount = amount;
    }

    public double getLAmount() {
        return LAmount;
    }

    public void setLAmount(double LAmount) {
        this.LAmount = LAmount;
    }

    public String getGivenBy() {
        return GivenBy;
    }

    public void setGivenBy(String givenBy) {
        this.GivenBy = givenBy;
    }

    public String getCollectorID() {
        return CollectorID;
    }

    public void setCollectorID(String collectorID) {
        this.CollectorID = collectorID;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getSyncStatus() {
        return SyncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.SyncStatus = syncStatus;
    }

    public int getIsSUM() {
        return IsSUM;
    }

    public void setIsSUM(int isSUM) {
        this.IsSUM = isSUM;
    }

    public String getSumUpto() {
        return SumUpto;
    }

    public void setSumUpto(String sumUpto) {
        SumUpto = sumUpto;
    }

    public String getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(String memberNo) {
        MemberNo = memberNo;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }


    //************ DB Operations ******************
    public boolean Save(CollectionDTO subscription)
    { boolean n;
        // Save takes every value from its argument, not from the instance it is called on.
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("date",subscription.getDate());
        values.put("time",subscription.getTime());
        values.put("accno",subscription.getACNo());
        values.put("txtype",subscription.getTxType());
        values.put("amount",subscription.getAmount());
        values.put("lamount",subscription.getLAmount());
        values.put("givenby",subscription.getGivenBy());
        values.put("collectorid", subscription.getCollectorID());
        values.put("location",subscription.getLocation());
        // Every new row starts with syncstatus "0", issum "N" and an empty sumupto, whatever the
        // DTO's SyncStatus, IsSUM and SumUpto hold.
        values.put("syncstatus","0");
        values.put("issum","N");
        values.put("sumupto","");
        //add Balance in member, Depend upon logic

        MemberDTO memberDTO = MemberDTO.getMember(subscription.getACNo());
        // The member balance is stored as text; a value that is not a number makes parseDouble
        // throw before anything is written. Example: "222" with a deposit of 50 gives 272.0.
        double prevBalance = Double.parseDouble(memberDTO.getBalance());
        double newBalance = 0;
        double amount = subscription.getAmount();
        String sqlM ="";
        // Only "D" adds; "W" and any other type subtract, so a withdrawal of 30 from 222 gives
        // 192.0.
        if("D".equals(subscription.getTxType())) {
            newBalance = prevBalance + amount;
            // String.valueOf(double) stores text such as "272.0" back into the TEXT column.
            sqlM = ("UPDATE member set balance = " + (String.valueOf(newBalance)));
        }
        else {//W
            newBalance = prevBalance - amount;
            sqlM = ("UPDATE member set balance = " + (String.valueOf(newBalance)));
        }


        // The balance moves only when the collection row was inserted.
        long i = db.insert("collection", null, values);
        // insert returns -1 on failure, so any non-negative id means the row exists and the
        // balance may move.
        if (i >= 0)
                db.execSQL(sqlM + " where accno = ?", new Object[]{subscription.getACNo()});
        db.close();
        // The returned flag reflects only the collection insert.
        if (i < 0) {n= false;}
        else {n = true;}

        return n;
    }

    public ArrayList<CollectionDTO> getAllCollection(String accNo){

        return null;
    }

}
