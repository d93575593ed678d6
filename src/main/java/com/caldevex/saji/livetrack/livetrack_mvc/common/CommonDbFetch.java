/*
 * Reads area, city, contact and branch master rows from the local database and flattens them into
 * one list of contactlist objects. Each row becomes its own object with only that table's fields
 * filled, so consumers must tell entries apart by which fields are set. Rows come in table order:
 * all areas, then cities, then contacts, then branches.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.common;

import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.model.contactlist;

import java.util.ArrayList;
import java.util.List;

/**
 * Common database fetches which can be used in real time. Implement those functions here and call from the context.
 * So that logic can be updated in a single place and need not modify in all the classes and activities
 */

public class CommonDbFetch {

    /**
     * Taken from MyApplication.mDb when the instance is created, so that database must exist
     * before construction.
     */
    private LocalDatabase mDb=MyApplication.mDb;

    public CommonDbFetch() {

    }

    public  ArrayList<contactlist> getContacMasterData()
    {
        ArrayList<contactlist> listcontact=new ArrayList<>();
        // Column positions in each result row follow the SELECT order, and the index reads below
        // depend on it.
        List<String[]> Arealist=mDb.getData("SELECT distinct c_areacode,c_areaname from Tbl_Areamaster");
        List<String[]> Citylist=mDb.getData("SELECT distinct c_citycode,c_cityname from Tbl_Citymaster");
        List<String[]> Contactlist=mDb.getData("SELECT distinct c_contactcode,c_contactname from Tbl_Categorytmaster");
        List<String[]> branchlist=mDb.getData("SELECT distinct c_branchcode,c_branchname,c_add_1,c_add_2,c_phone_1,c_mobile from Tbl_Branchmaster");
        contactlist model=null;
        // Example: 2 areas, 3 cities, no contacts and 1 branch give 6 entries, with areas at 0-1,
        // cities at 2-4 and the branch at 5.
        for(int i=0;i<Arealist.size();i++)
        {
            model=new contactlist();
            model.setsAracode(Arealist.get(i)[0]);
            model.setsArea(Arealist.get(i)[1]);
            listcontact.add(model);
        }
        for(int i=0;i<Citylist.size();i++)
        {
            model=new contactlist();

            model.setsCityCode(Citylist.get(i)[0]);
            model.setsCity(Citylist.get(i)[1]);
            listcontact.add(model);
        }
        for(int i=0;i<Contactlist.size();i++)
        {
            model=new contactlist();
            model.setsContcode(Contactlist.get(i)[0]);
            model.setsContactname(Contactlist.get(i)[1]);
            listcontact.add(model);
        }
        for(int i=0;i<branchlist.size();i++)
        {
            model=new contactlist();
            model.setsBranchcode(branchlist.get(i)[0]);
            model.setsBranchname(branchlist.get(i)[1]);
            model.setsAddress1(branchlist.get(i)[2]);
            model.setsAddress2(branchlist.get(i)[3]);
            model.setsContactnumber(branchlist.get(i)[4]);
            model.setsMobnumber(branchlist.get(i)[5]);
            listcontact.add(model);
        }
        return listcontact;
    }

}
