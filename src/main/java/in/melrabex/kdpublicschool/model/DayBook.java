/*
 * Represents one day-book line (date, account, voucher type and number, debit and credit) read
 * from JSON. parseJSON copies the matching keys into fields, and ParseJSONArray repeats that for
 * each array element to return a list.
 */
package in.melrabex.kdpublicschool.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayBook {
    /**
     * Debit and Credit are held as the raw strings from JSON; no arithmetic or balancing happens
     * in this class.
     */
    private String Date,Account,VoucherType,VoucherNo,Debit,Credit;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getVoucherType() {
        return VoucherType;
    }

    public void setVoucherType(String voucherType) {
        VoucherType = voucherType;
    }

    public String getVoucherNo() {
        return VoucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        VoucherNo = voucherNo;
    }

    public String getDebit() {
        return Debit;
    }

    public void setDebit(String debit) {
        Debit = debit;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    /**
     * A getString failure ends parsing with no log output, so later keys stay unset while the
     * object is still returned; absent keys also leave their fields null.
     */
    public DayBook parseJSON(JSONObject objJSON){
        try{
            if(objJSON.has("Date"))
                setDate(objJSON.getString("Date"));

            if(objJSON.has("Account"))
                setAccount(objJSON.getString("Account"));

            if(objJSON.has("VoucherType"))
                setVoucherType(objJSON.getString("VoucherType"));

            if(objJSON.has("VoucherNo"))
                setVoucherNo(objJSON.getString("VoucherNo"));

            if(objJSON.has("Debit"))
                setDebit(objJSON.getString("Debit"));

            if(objJSON.has("Credit"))
                setCredit(objJSON.getString("Credit"));

        }catch (Exception e){

        }
        return this;
    }
    public static ArrayList<DayBook> ParseJSONArray(JSONArray jsonArray)
    {
        ArrayList<DayBook> jArray =new ArrayList<>();
        DayBook mDayBook;
        // Each element gets a new instance; when getJSONObject throws for a non-object element,
        // the error is printed and that element skipped, so [obj, 5, obj] yields two entries.
        for (int i = 0; i < jsonArray.length(); i++) {
            mDayBook =new DayBook();
            try {
                mDayBook.parseJSON(jsonArray.getJSONObject(i));
                jArray.add(mDayBook);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
