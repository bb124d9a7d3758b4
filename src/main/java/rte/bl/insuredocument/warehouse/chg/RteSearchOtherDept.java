/*
 * Builds a keyed temporary file of change-document rows for a single department and returns its
 * name to the task caller. execute unpacks six string parameters and, by the flag, runs a
 * single-period search or a date-range search. Each search rebuilds tmp with ten fields and scans
 * only the given department's records. It writes every record that passes the user filter, with no
 * cert check, and adds an endowment year from pol and box data from getRec.findRecordA1. The
 * period search dates its lookups by periodic, while the range search uses each record's own date
 * after AccDateInfo.checkAccDate.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

import service.service.MasterInfo;

import utility.cfile.CFile;
import utility.support.AccDateInfo;

/**
 * getRec and pol are shared by every record of a call, and getRec.chgRec holds the latest lookup's
 * result.
 */
public class RteSearchOtherDept implements Task {
    TempMasicFile tmp ;
    String flag ;
    String periodic ;
    String from ;
    String userID ;
    String startDate ;
    String lastDate ;
    GetCHG getRec = new GetCHG() ;
    CalculateChgEndownment pol = new CalculateChgEndownment() ;
    String blife ;

    public Result execute(Object data ) {
        if ( !(data instanceof String[]) )
            return new Result("Invalid Parameter  : String [] " , -1 );

        try {
            // Elements are read as flag, periodic, startDate, lastDate, from and userID. With
            // fewer than six elements the catch returns code 2.
            String[] param = (String []) data ;

            flag	   = param[0] ;
            periodic    = param[1] ;
            startDate   = param[2] ;
            lastDate    = param[3] ;
            from	   = param[4] ;
            userID      = param[5] ;

            System.out.println("periodic : " + periodic +
            " startDate : " + startDate +
            " lastDate : " + lastDate +
            " from : " + from  +
            " userID : " + userID   );

            if ( flag.equals("1") )
            {
                System.out.println("periodic :" + periodic +  " from :" + from + " userID :" + userID );
                doSearch(periodic,from,userID) ;
            }
            else if( flag.equals("2") )
            {
                System.out.println(" startDate : " + startDate +  " lastDate : " + lastDate + " from : " + from + " userID : " + userID);
                doSearch(startDate,lastDate,from,userID) ;
            }

            // If neither search ran and tmp was never built, this throws and the result is code 2.
            return new Result(tmp.name(), 0);
        }
        catch(Exception e ) {
            return new Result(e.getMessage(),2);
        }
    }

    /**
     * Runs the single-period search. periodic needs at least 8 characters: the first four pick the
     * yearly file, and characters 6–7 then 4–5 make the period key.
     */
    public void doSearch(String periodic,String from,String userID) throws Exception
    {
        // There are ten fields with no cert column. Widths pair with names by position.
        String[] field = {"userID","from","policyNo","bookNo","bookDate","periodic","blife","curBox","putOnDate","his" } ;
        int[] size = { 7,4,8,6,8,4,2,7,8,1 } ;

        tmp = new TempMasicFile("insureapp",field,size) ;
        tmp.keyField(true,false,new String[]{"userID","policyNo"} ) ;
        tmp.buildTemp() ;


        System.out.println(" ---- >> build TempFile success ");

        System.out.println("docschg" + periodic.substring(0,4) + "@warehouse" ) ;
        Mrecord grec = CFile.opens("docschg" + periodic.substring(0,4) + "@warehouse");
        try {
       	// For periodic "12345678" this gives the key "7856", searched in docschg1234@warehouse.
       	String year = periodic.substring(6,8) + periodic.substring(4,6) ;

        // Positions at the first key at or after from plus period.
        boolean chk = grec.equalGreat(from + year);
        System.out.println(chk) ;
        System.out.println("period is . " + year) ;

        // The scan ends at the first record of another department or period, so only one
        // contiguous key run is read.
        while ( chk && grec.get("from").equals(from) && grec.get("periodic").equals(year) )
        {
                // "0000000" selects records of every user
            if ( userID.equals("0000000") )
            {
                String newPolicy = MasterInfo.findPolicyType(grec.get("policyNo") );

                tmp.set("userID"	,grec.get("userId")) ;
                tmp.set("from"	,grec.get("from")) ;
                tmp.set("policyNo",grec.get("policyNo")) ;
                tmp.set("bookNo"	,grec.get("bookNo")) ;
                tmp.set("bookDate",grec.get("bookDate")) ;
                tmp.set("periodic",grec.get("periodic")) ;

                // The endowment year here is measured against periodic, not today's date. A "*"
                // result is stored as "0".
                blife = pol.getEndowYear(grec.get("policyNo"), periodic) ;
                if (blife.equals("*")) {
                    blife = "0";
                }

                tmp.set("blife"	, blife);

                // findRecordA1 takes only the policy, periodic, policy type and "A7". On success
                // chgRec supplies curBox and putOnDate, and a "-" status is stored as curBox.
                if ( getRec.findRecordA1(grec.get("policyNo"),periodic,newPolicy,"A7")  ) {
                    if ( getRec.chgRec.get("status").equals("-") )
                        tmp.set("curBox",getRec.chgRec.get("status")) ;
                    else
                        tmp.set("curBox",getRec.chgRec.get("curBox")) ;

                    tmp.set("putOnDate",getRec.chgRec.get("putOnDate")) ;
                    tmp.set("his","1") ;
                }
                else {
                    tmp.set("curBox",M.setlen("0",7)) ;
                    tmp.set("putOnDate",M.setlen("0",8)) ;
                    tmp.set("his","0") ;
                }

                // All ten fields are set before each insert, so nothing leaks from the prior row.
                tmp.insert() ;
                System.out.println("userID :" + tmp.get("userID"));
                System.out.println("blife :" + blife);
            }
                // only records of the given user
            else if ( grec.get("userId").equals(userID) )
            {
                String newPolicy = MasterInfo.findPolicyType(grec.get("policyNo") ) ;

                tmp.set("userID"	,grec.get("userId")) ;
                tmp.set("from"	,grec.get("from")) ;
                tmp.set("policyNo",grec.get("policyNo")) ;
                tmp.set("bookNo"	,grec.get("bookNo")) ;
                tmp.set("bookDate"	,grec.get("bookDate")) ;
                tmp.set("periodic"	,grec.get("periodic")) ;
                blife = pol.getEndowYear(grec.get("policyNo"), periodic) ;
                if (blife.equals("*")) {
                    blife = "0";
                }

                tmp.set("blife"	, blife);

                if ( getRec.findRecordA1(grec.get("policyNo"),periodic,newPolicy,"A7"))
                {
                    if ( getRec.chgRec.get("status").equals("-") )
                        tmp.set("curBox"	,getRec.chgRec.get("status")) ;
                    else
                        tmp.set("curBox"	,getRec.chgRec.get("curBox")) ;

                    tmp.set("putOnDate" ,getRec.chgRec.get("putOnDate")) ;
                    tmp.set("his"		,"1") ;
                }
                else {
                    tmp.set("curBox",M.setlen("0",7)) ;
                    tmp.set("putOnDate",M.setlen("0",8)) ;
                    tmp.set("his","0") ;
                }

                tmp.insert() ;
            }

            // The cursor advances whether or not the record was written.
            chk = grec.next();
        }

        System.out.println(" tmp.fileSize() = " + tmp.fileSize()) ;
        } finally {
    	// Releases the yearly file even when a lookup throws.
    	if ( grec != null )
    		grec.close() ;
        }
    }

    /**
     * Runs the range search. Only myDept itself is scanned, with no department expansion, across
     * every yearly file from from's year up to to's year while each file exists.
     */
    public void doSearch(String from ,String to , String myDept,String userID ) throws Exception
    {
        // field name for tempfile
        String[] field = {"userID","from","policyNo","bookNo","bookDate","periodic","blife","curBox","putOnDate","his" } ;
        int[] size = { 7,4,8,6,8,4,2,7,8,1 } ;

        tmp = new TempMasicFile("insureapp",field,size) ;
        tmp.keyField(true,false,new String[]{"userID","policyNo"} ) ;
        tmp.buildTemp() ;

        System.out.println(" ---- >> build TempFile success ");

        // Each year's file from the start year to the last year is read; a later year without a
        // file ends the walk.
        String year = from.substring(0,4) ;
        // The first year's file is always opened. The year is incremented after each file is
        // closed.
        do {
        Mrecord grec = CFile.opens("docschg" + year + "@warehouse");
        try {

        // set from each record's sysDate once the record is positioned
        String accDate ;

        // Scans from myDept onward, for as long as from stays equal to myDept.
        boolean chk = grec.great(myDept) ;
        while ( chk && grec.get("from").equals(myDept) )
        {
            // Keeps records whose sysDate falls between from and to, both ends included, as a
            // string comparison.
            if ( M.cmps( grec.get("sysDate") , from ) >= 0 && M.cmps( grec.get("sysDate") , to ) <= 0 )
            {
                // Computed only for records inside the range. It becomes the date for both the
                // endowment year and the change lookup of this record.
                accDate = AccDateInfo.checkAccDate(grec.get("sysDate")) ;
                if ( userID.equals("0000000") )
                {
                    String newPolicy = MasterInfo.findPolicyType(grec.get("policyNo") ) ;

                    tmp.set("userID"	,grec.get("userId")) ;
                    tmp.set("from"	,grec.get("from")) ;
                    tmp.set("policyNo",grec.get("policyNo")) ;
                    tmp.set("bookNo"	,grec.get("bookNo")) ;
                    tmp.set("bookDate",grec.get("bookDate")) ;
                    tmp.set("periodic",grec.get("periodic")) ;
                    // The endowment year and the change lookup both use accDate, taken from
                    // this record's own date.
                    String endowYear = pol.getEndowYear(grec.get("policyNo"), accDate) ;
                    if ( endowYear.equals("*") )
                        endowYear = "0" ;

                    tmp.set("blife"	, endowYear);

                    // Unlike the period search, the lookup date is derived from the record's own
                    // sysDate rather than from a request parameter.
                    if ( getRec.findRecordA1(grec.get("policyNo"),accDate,newPolicy,"A7"))
                    {
                        if ( getRec.chgRec.get("status").equals("-") )
                            tmp.set("curBox",getRec.chgRec.get("status")) ;
                        else
                            tmp.set("curBox",getRec.chgRec.get("curBox")) ;

                        tmp.set("putOnDate",getRec.chgRec.get("putOnDate")) ;
                        tmp.set("his","1") ;
                    }
                    else
                    {
                        tmp.set("curBox",M.setlen("0",7)) ;
                        tmp.set("putOnDate",M.setlen("0",8)) ;
                        tmp.set("his","0") ;
                    }

                    tmp.insert() ;
                }
                else if ( grec.get("userId").equals(userID) )
                {
                    String newPolicy = MasterInfo.findPolicyType(grec.get("policyNo") ) ;

                    tmp.set("userID"	,grec.get("userId")) ;
                    tmp.set("from"	,grec.get("from")) ;
                    tmp.set("policyNo",grec.get("policyNo")) ;
                    tmp.set("bookNo"	,grec.get("bookNo")) ;
                    tmp.set("bookDate"	,grec.get("bookDate")) ;
                    tmp.set("periodic"	,grec.get("periodic")) ;

                    String endowYear = pol.getEndowYear(grec.get("policyNo"), accDate) ;
                    if (endowYear.equals("*")) {
                        endowYear = "0";
                    }

                    tmp.set("blife"	, endowYear);

                    if ( getRec.findRecordA1(grec.get("policyNo"),accDate,newPolicy,"A7"))
                    {
                        if ( getRec.chgRec.get("status").equals("-") )
                            tmp.set("curBox"	,getRec.chgRec.get("status")) ;
                        else
                            tmp.set("curBox"	,getRec.chgRec.get("curBox")) ;

                        tmp.set("putOnDate" ,getRec.chgRec.get("putOnDate")) ;
                        tmp.set("his"		,"1") ;
                    }
                    else
                    {
                        tmp.set("curBox",M.setlen("0",7)) ;
                        tmp.set("putOnDate",M.setlen("0",8)) ;
                        tmp.set("his","0") ;
                    }
                    tmp.insert() ;
                }
            }
            // Advances past records both inside and outside the range.
            chk = grec.next() ;
        }

        } finally {
    	if ( grec != null )
    		grec.close() ;
        }
        // The file is already closed here, so each year's file is released before the next is
        // opened.
        year = M.inc(year) ;
        } while ( M.cmps(year, to.substring(0,4)) <= 0 && CFile.isFileExist("docschg" + year + "@warehouse") ) ;
        // Reports the total rows gathered across all years scanned.
        System.out.println(" tmp.fileSize() = " + tmp.fileSize()) ;

    }
}
