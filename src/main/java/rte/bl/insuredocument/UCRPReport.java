/*
 * Builds temporary report tables of unit counts and premiums from the monthly uc and ucdetail
 * files, split by line codes in the sales structure. Each public report method creates its own
 * TempMasicFile and opens the sales and branch files it needs. It walks the monthly uc records,
 * resolves each one's department through a str structure file, and adds per-salesperson ucdetail
 * totals into a row keyed by month, line or director. Months the monthly files do not cover are
 * filled from the olducrp and olductrp tables of insuredocument. clearRpByMarketLine stores its
 * table and the receipt control files in fields that insertData and isUC read, so those helpers
 * work only during that method's run.
 */
package rte.bl.insuredocument;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class UCRPReport
{
    /**
     * Result table of clearRpByMarketLine. insertData adds into it, so it must be built before any
     * insertData call. The other report methods declare a local table with the same name instead.
     */
    TempMasicFile temp;

    /**
     * irc, orc, wrc and trp are receipt control files opened by clearRpByMarketLine and searched
     * by isUC. The person, name and struct handles are opened by sumUCRPByFai and
     * sumUCByAgentDirector.
     */
    Mrecord       irc, trp, orc, wrc, nperson, nname, operson, oname, sstruct;

    /**
     * Opens nothing; each report method opens the files it reads.
     */
    UCRPReport()
    {
    }

    /**
     * Returns one row per month of year with TRP counts and premiums for units whose department is
     * an L line. Type 'Y' selects line numbers of 500 and up and 'N' those below. A month whose
     * str file is absent contributes nothing from the monthly files.
     */
    public TempMasicFile clearRpByMarketLine( String year, String type ) throws Exception
    {
        Mrecord uc, ucdetail, str;
        String month;
        String[] fname = { "month"  , "trp"   , "ctrp"  , "premium" , "cpremium"};
        int[] fsize    = {      6    ,  5     ,   5    , 10       , 10};
        temp = new TempMasicFile("rptinsure", fname, fsize);
        // The table is keyed by month only, so insertData and the old-table pass both merge into
        // one row per month.
        temp.keyField(false, false, new String[]{ "month" });
        temp.buildTemp();
        CFile.opens("person@sales");
        irc = CFile.opens("irctrl@receipt");
        orc = CFile.opens("orctrl@receipt");
        wrc = CFile.opens("wrctrl@receipt");
        trp = CFile.opens("trpctrl@receipt");
        for( int i = 1; i <= 12; i++ )
        {
            // month is the year plus a two-digit month: year 2552 and i = 4 give 255204. The str
            // file name drops the first two digits, giving str5204.
            month = year + M.setlen(M.itoc(i), 2);
            // Months up to 255203 never pass this test, so for year 2552 months 01 to 03 come only
            // from the old tables handled below.
            if( month.compareTo("255203") > 0 && Masic.fileStatus("uc" + month + "@cbranch") >= 2 ) 
            {
                System.out.println("month..................." + month);
                uc = CFile.opens("uc" + month + "@cbranch");
                ucdetail = CFile.opens("ucdetail" + month + "@cbranch"); 
                
                
                // Without the month's structure file no department can be resolved, so the uc
                // files already opened are closed before moving on.
                if ( ! CFile.isFileExist("str" + month.substring(2, 6) + "@sales")) {
                    uc.close();
                    ucdetail.close();
                    continue;
                }
                str = Masic.opens("str" + month.substring(2, 6) + "@sales");
                String fai;
                System.out.println(" uc.first() = " + uc.first());
                for( boolean got = uc.first(); got; got = uc.next() )
                {
                    System.out.println("uc.........." + uc.get("departSalesID"));
                    // isFai leaves str on index 1, so switching back to index 0 and seeking by the
                    // returned code reads the line's own record. A result of 00000 means no L line
                    // was found, and it fails the L test below.
                    fai = isFai(uc.get("departSalesID"), str);
                    str.start(0);
                    if (str.equal(fai)) {
                        System.out.println("str.........." + fai);
                    if( fai.charAt(0) == 'L' ){
                        // Characters 1 to 3 of the line code are compared as text with 500. For
                        // example, L512Y gives 512, which is not below 500 and so counts for type
                        // 'Y'.
                        if( str.get("strid").substring(1, 4).compareTo("500") >= 0 && type.charAt(0) == 'Y')
                            insertData(ucdetail, uc.get("salesID"), month);
                        else if( str.get("strid").substring(1, 4).compareTo("500") < 0 && type.charAt(0) == 'N')
                            insertData(ucdetail, uc.get("salesID"), month);
                    }
                    }
                }
                uc.close();
                ucdetail.close();
                str.close();
            }
        }
        // For year 2552, months 01 to 03 are added from olducrp, with counts taken from olductrp.
        // Inside this block the local trp shadows the trp field.
        if( year.compareTo("2552") == 0 ){
            String ctrp, trp, amount, camount;
            Mrecord oldUC, oldUCTRP;
            oldUC   = CFile.opens("olducrp@insuredocument");
            oldUCTRP = CFile.opens("olductrp@insuredocument");
            for( int i = 1; i <= 3; i++ )
            {
                month = year + M.setlen(M.itoc(i), 2);
                ctrp = "00000";
                trp = "00000";
                amount = "00000000";
                camount = "00000000";
                str = Masic.opens("str" + month.substring(2, 6) + "@sales");
                for( boolean got = oldUC.great(month); got && month.compareTo(oldUC.get("month")) == 0; got = oldUC.next() ){
                    // isFai leaves str on the matched L record, so strid is read here without a
                    // second seek.
                    if( isFai(oldUC.get("departSalesID"), str).charAt(0) == 'L' ){
                        if( str.get("strid").substring(1, 4).compareTo("500") >= 0 && type.charAt(0) == 'Y' ){
                            amount = M.addnum(amount, oldUC.get("ucAmount"));
                            // camount sums ucAmount minus balanceAmount for each unit. Each
                            // olductrp record with the same month and saleID adds one to trp, and
                            // those whose status is not U also add one to ctrp.
                            camount = M.addnum(camount, M.subnum(oldUC.get("ucAmount"), oldUC.get("balanceAmount")));
                            for( boolean found = oldUCTRP.great(month + oldUC.get("saleID")); found && (month + oldUC.get("saleID")).compareTo(oldUCTRP.get("month") + oldUCTRP.get("saleID")) == 0; found = oldUCTRP.next() ) {
                                trp = M.inc(trp);
                                if( oldUCTRP.get("status").charAt(0) != 'U' )
                                    ctrp = M.inc(ctrp);
                            }
                        }else if( str.get("strid").substring(1, 4).compareTo("500") < 0 && type.charAt(0) == 'N' ){
                            amount = M.addnum(amount, oldUC.get("ucAmount"));
                            camount = M.addnum(camount, M.subnum(oldUC.get("ucAmount"), oldUC.get("balanceAmount")));
                            for( boolean found = oldUCTRP.great(month + oldUC.get("saleID")); found && (month + oldUC.get("saleID")).compareTo(oldUCTRP.get("month") + oldUCTRP.get("saleID")) == 0; found = oldUCTRP.next() ){
                                trp = M.inc(trp);
                                if( oldUCTRP.get("status").charAt(0) != 'U' ){
                                    ctrp = M.inc(ctrp);
                                }
                            }
                        }
                    }
                }
                System.out.println(" innner month : " + month);   
                if( temp.equal(month) ){
                    temp.set("trp", M.addnum(trp, temp.get("trp")));
                    temp.set("ctrp", M.addnum(ctrp, temp.get("ctrp")));
                    temp.set("premium", M.addnum(amount, temp.get("premium")));
                    temp.set("cpremium", M.addnum(camount, temp.get("cpremium")));
                    temp.update();   
                    System.out.println(" if :" + month);  
                }else{
                    temp.set("month",month);
                    temp.set("trp",trp);
                    temp.set("ctrp",ctrp);
                    temp.set("premium",amount);
                    temp.set("cpremium",camount);
                    temp.insert();
                    System.out.println(" else :" + month);  
                }
            }
        }
        for( boolean got = temp.first(); got; got = temp.next() )
        {
            System.out.println(" rrr month : " + temp.get("month"));
        }
        return temp;
    }

    /**
     * Walks str by index 1 over one salesperson's records and returns the first strid starting
     * with L, leaving str positioned on it. Returns 00000 when the person holds no L line.
     */
    private String isFai( String sales, Mrecord str )
    {
        str.start(1);
        for( boolean got = str.equal(sales); got && sales.compareTo(str.get("salesID")) == 0; got = str.next() )
            if( str.get("strid").charAt(0) == 'L' )
                return str.get("strid");
        return "00000";
    }

    /**
     * Adds one salesperson's ucdetail items to the month row. T receipts are counted into trp, and
     * other receipts' premiums are summed into pamount. rp and camount take the same items, except
     * unpaid N or U items that isUC confirms against their receipt control record.
     */
    private void insertData( Mrecord ucdetail, String sales, String month ) throws Exception
    {
        String trp = "00000", rp = "00000", pamount = "0", camount = "0";

        // The walk stops when salesID changes, so ucdetail's current index must keep each
        // salesperson's records together.
        for( boolean got = ucdetail.equalGreat(sales); got && sales.compareTo(ucdetail.get("salesID")) == 0; got = ucdetail.next() )
        {
            if( ucdetail.get("receiptFlag").charAt(0) == 'T' )
            {
                trp = M.inc(trp);
                // A payDate of all zeros marks an unpaid item, and only then is the receipt
                // control file consulted. For example, an unpaid T item whose trpctrl record has
                // status N and the same requestDate adds to trp but not to rp.
                if( "NU".indexOf(ucdetail.get("currentStatus")) >= 0 && ucdetail.get("payDate").compareTo("00000000") == 0 )
                {
                    if( ! isUC(ucdetail.get("receiptFlag"), ucdetail.get("rpNo"), ucdetail.get("requestDate")) )
                        rp = M.inc(rp);
                }else
                    rp = M.inc(rp);
            }else
            {
                pamount = M.addnum(pamount, ucdetail.get("premium"));
                if( "NU".indexOf(ucdetail.get("currentStatus")) >= 0 && ucdetail.get("payDate").compareTo("00000000") == 0 )
                {
                    if( ! isUC(ucdetail.get("receiptFlag"), ucdetail.get("rpNo"), ucdetail.get("requestDate")) )
                        camount = M.addnum(camount, ucdetail.get("premium"));
                }else
                    camount = M.addnum(camount, ucdetail.get("premium"));
            }
        }
        // rp goes to ctrp and camount to cpremium. An existing month row is added to, so several
        // salespeople in the same month accumulate.
        if( temp.equal(month) )
        {
            temp.set("trp", M.addnum(trp, temp.get("trp")));
            temp.set("ctrp", M.addnum(rp, temp.get("ctrp")));
            temp.set("premium", M.addnum(pamount, temp.get("premium")));
            temp.set("cpremium", M.addnum(camount, temp.get("cpremium")));
            temp.update();
        }else
        {
            temp.set("month", month);
            temp.set("trp", trp);
            temp.set("ctrp", rp);
            temp.set("premium", pamount);
            temp.set("cpremium", camount);
            temp.insert();
        }
    }

    /**
     * Picks the control file from the first letter of the receipt flag. Returns true when receipt
     * rp is found there with a listed status and the same request date. An O receipt missing from
     * orctrl is looked up again in wrctrl, whose status list has D in place of L.
     */
    private boolean isUC( String trpType, String rp, String date ) throws Exception
    {
        Mrecord m = null;
        if( trpType.charAt(0) == 'T' )
            m = trp;
        else if( trpType.charAt(0) == 'I' )
            m = irc;
        else if( trpType.charAt(0) == 'O' )
            m = orc;
        else if( trpType.charAt(0) == 'W' )
            m = wrc;
        if( m.equal(rp) )
        {
            if( "NXAWUL".indexOf(m.get("currentStatus")) >= 0 )
            {
                if( date.compareTo(m.get("requestDate")) == 0 )
                    return true;
            }
        }else if( trpType.charAt(0) == 'O' )
        {
            if( wrc.equal(rp) )
            {
                if( "NXAWUD".indexOf(wrc.get("currentStatus")) >= 0 )
                {
                    if( date.compareTo(wrc.get("requestDate")) == 0 )
                        return true;
                }
            }
        }
        return false;
    }
    //-- faiType = 'M' keeps line codes >= 500, 'P' keeps those below 500
    //-- duType = 'T' counts TRP receipts, otherwise premiums are summed
    public TempMasicFile sumUCRPByFai( String faiType, String firstPeriod, String lastPeriod, String duType ) throws Exception
    {
        String[] fname = { "salesID" , "lcode"   , "month" , "lname"  , "sum"};
        int[] fsize    = {   10      ,   5       ,   6     ,  80      ,  10};

        TempMasicFile temp = new TempMasicFile("rptinsure", fname, fsize);
        temp.keyField(true, true, new String[]{ "lcode", "month" });
        // Index 0 orders rows by line code and month. Index 1, keyed by salesID and month, is used
        // to find the row for a unit's departSalesID.
        temp.keyField(true, true, new String[]{ "salesID", "month" });
        temp.buildTemp();

        sstruct = CFile.opens("struct@sales");

        System.out.println(" endMonth :" + lastPeriod + " " + DateInfo.sysDate());
        System.out.println(" " + lastPeriod.substring(2, 4) + " " + DateInfo.sysDate().substring(2, 4));
        // When lastPeriod's two year digits differ from today's, the structure is read from that
        // period's str file. For example, 254601 gives str4601.
        if( lastPeriod.substring(2, 4).compareTo(DateInfo.sysDate().substring(2, 4)) != 0 )
            sstruct = CFile.opens("str" + lastPeriod.substring(2) + "@sales");  //str4601
        nperson = CFile.opens("person@sales");
        operson = CFile.opens("oldperson@sales");
        nname = CFile.opens("name@sales");
        oname = CFile.opens("oldname@sales");
        for( boolean got = sstruct.great("L"); got && sstruct.get("strid").charAt(0) == 'L'; got = sstruct.next() )
        {
            // A faiType other than M or P passes both tests and keeps every line.
            if( (faiType.charAt(0) != 'M' || M.ctoi(sstruct.get("strid").substring(1, 4)) >= 500) && (faiType.charAt(0) != 'P' || M.ctoi(sstruct.get("strid").substring(1, 4)) < 500) )
            {
                String month = firstPeriod;
                temp.set('0');
                temp.set("lcode", sstruct.get("strid"));
                temp.set("salesID", sstruct.get("salesID"));
                // A Y as the fifth character of the line code appends a converted suffix to the
                // name.
                if( temp.get("lcode").charAt(4) == 'Y' )
                    temp.set("lname", getCurrentName(sstruct.get("salesID")) + M.stou("(a.)"));
                else
                    temp.set("lname", getCurrentName(sstruct.get("salesID")));
                // Inserts one row per month in the range; between inserts only the month field
                // changes.
                while( month.compareTo(lastPeriod) <= 0 ){
                    temp.set("month", month);
                    temp.insert();
                    month = DateInfo.nextMonth(month);
                }
            }
        }
        Mrecord uc, ucdetail;
        String month = firstPeriod;
        String trpType = "IOW";
        // With T, TRP receipts are counted; otherwise the premiums of I, O and W receipts are
        // summed.
        if( duType.charAt(0) == 'T' )
            trpType = "T";
        String sales = null;
        Mrecord preUC = null;
        String[] pre = new String[2];
        while( month.compareTo(lastPeriod) <= 0 )
        {
            // Monthly files are used only from 255204 on. A month without a usable uc file simply
            // advances.
            if( month.compareTo("255204") >= 0 && Masic.fileStatus("uc" + month + "@cbranch") >= 2 )
            {
                uc = CFile.opens("uc" + month + "@cbranch");
                ucdetail = CFile.opens("ucdetail" + month + "@cbranch"); 
                uc.start(1);
                temp.start(1);
                for( boolean got = uc.first(); got; got = uc.next() )
                {
                    // Units whose department has no pre-filled row for the month are dropped.
                    if( temp.equal(uc.get("departSalesID") + month) )
                    {
                        temp.set("sum", M.addnum(temp.get("sum"), getSumUC(uc.get("salesID"), ucdetail, trpType)));
                        temp.update();
                    }
                }
                uc.close();
                ucdetail.close();

                month = DateInfo.nextMonth(month);
            }else
                month = DateInfo.nextMonth(month);
        }

        // The old tables are read in full and filtered by the month range. Each olducrp unit adds
        // either its count of olductrp records for month and saleID, or its ucAmount, to the row
        // for departSalesID and month.
        Mrecord oldUCTRP = CFile.opens("olductrp@insuredocument");
        Mrecord oldUC = CFile.opens("olducrp@insuredocument");
        temp.start(1);
        for( boolean got = oldUC.first(); got; got = oldUC.next() )
        {
            if( firstPeriod.compareTo(oldUC.get("month")) <= 0 && lastPeriod.compareTo(oldUC.get("month")) >= 0 )
            {
                String sum = "00000";
                if( trpType.charAt(0) == 'T' ){
                    for( boolean found = oldUCTRP.equalGreat(oldUC.get("month") + oldUC.get("saleID")); found && (oldUC.get("month") + oldUC.get("saleID")).compareTo(oldUCTRP.get("month") + oldUCTRP.get("saleID")) == 0; found = oldUCTRP.next() )
                        sum = M.inc(sum);
                }else
                    sum = oldUC.get("ucAmount");
                if( temp.equal(oldUC.get("departSalesID") + oldUC.get("month")) ){
                    temp.set("sum", M.addnum(temp.get("sum"), sum));
                    temp.update();
                }
            }
        }
        return temp;
    }

    /**
     * True when history or oldhistory holds a record for sales with an L strid and a statusDate in
     * the same four-digit year as date. Each file is scanned only up to its first match.
     * oldhistory is still opened even after history has matched.
     */
    boolean isLAtYear( String sales, String date ) throws Exception
    {
        boolean isLA = false;
        String currYear = date.substring(0, 4);
        Mrecord hist = CFile.opens("history@sales");
        for( boolean got = hist.equalGreat(sales); got && hist.get("salesID").trim().compareTo(sales) == 0; got = hist.next() )
        {
            if( hist.get("strid").trim().substring(0, 1).compareTo("L") == 0 && currYear.compareTo(hist.get("statusDate").substring(0, 4)) == 0 )
            {
                isLA = true;
                break;
            }
        }
        hist.close();
        Mrecord oldHist = CFile.opens("oldhistory@sales");
        for( boolean got = oldHist.equalGreat(sales); got && oldHist.get("salesID").trim().compareTo(sales) == 0; got = oldHist.next() )
        {
            if( oldHist.get("strid").trim().substring(0, 1).compareTo("L") == 0 && currYear.compareTo(oldHist.get("statusDate").substring(0, 4)) == 0 )
            {
                isLA = true;
                break;
            }
        }
        oldHist.close();
        return isLA;
    }

    public void insertOldStruct( TempMasicFile temp, String month ) throws Exception
    {
        month.substring(2, 4);
    }

    /**
     * Sums one salesperson's ucdetail items whose receipt flag appears in trpType. With T each
     * matching item adds one; otherwise each matching I, O or W item adds its premium. It selects
     * index 0 and stops when salesID changes.
     */
    private String getSumUC( String sales, Mrecord ucdetail, String trpType )
    {
        String sum = "00000";
        ucdetail.start(0);
        if( sales.compareTo("0000120687") == 0 )System.out.println("............................................." + sales + ".............................................");
        for( boolean found = ucdetail.great(sales); found && sales.compareTo(ucdetail.get("salesID")) == 0; found = ucdetail.next() ){
            if( sales.compareTo("0000120687") == 0 )System.out.println(trpType + "   " + ucdetail.get("receiptFlag"));
            if( trpType.indexOf(ucdetail.get("receiptFlag")) >= 0 ){
                if( sales.compareTo("0000120687") == 0 ) System.out.println(trpType + "   " + ucdetail.get("receiptFlag") + "  bingo");
                if( trpType.charAt(0) == 'T' )
                    sum = M.inc(sum);
                else
                    sum = M.addnum(sum, ucdetail.get("premium"));
            }
        }
        if( sales.compareTo("0000120687") == 0 )System.out.println(trpType + "   " + ucdetail.get("receiptFlag") + "----bingo----" + sum);
        return sum;
    }

    /**
     * Finds the nameID through person, then oldperson, and builds prefix abbreviation, first name
     * and last name from name, then oldname. An unknown person yields an empty string. The files
     * are opened and closed on each call rather than taken from the fields.
     */
    private String getCurrentName( String sales ) throws Exception
    {
        String name = "", nid = "";
        Mrecord person = CFile.opens("person@sales");
        Mrecord oldPerson = CFile.opens("oldperson@sales");
        if( person.equal(sales) )
            nid = person.get("nameID");
        else if( oldPerson.equal(sales) )
            nid = oldPerson.get("nameID");
        person.close();
        oldPerson.close();
        System.out.println(" : --- nameID : " + nid);
        Mrecord newName = CFile.opens("name@sales");
        Mrecord oldName = CFile.opens("oldname@sales");
        if( newName.equal(nid) )
            name = Prename.getAbb(newName.get("preName")) + newName.get("firstName") + " " + newName.get("lastName");
        else if( oldName.equal(nid) )
            name = Prename.getAbb(oldName.get("preName")) + oldName.get("firstName") + " " + oldName.get("lastName");
        newName.close();
        oldName.close();
        return name;
    }

    private String getName( String sales )
    {
        String name;
        nname.start(1);
        oname.start(1);
        name = sales;
        if( nname.equal(sales) )
            name = Prename.getAbb(nname.get("preName")) + nname.get("firstName") + " " + nname.get("lastName");
        else if( oname.equal(sales) )
            name = Prename.getAbb(oname.get("preName")) + oname.get("firstName") + " " + oname.get("lastName");
        nname.start(0);
        oname.start(0);
        return name;
    }

    /**
     * Returns one row per director code for month, holding the unit count, the TRP receipt count
     * and the summed non-T premiums. Each strid starting with O gets a named row first. Units
     * whose director matches none of these get a new row named by the code itself.
     */
    public TempMasicFile sumUCByAgentDirector( String month ) throws Exception
    {
        String[] fname = { "ocode" , "oname" , "ucCount", "trpCount", "premium"};
        int[] fsize    = {   5     ,  80     ,  3       , 5        , 10};

        TempMasicFile temp = new TempMasicFile("rptinsure", fname, fsize);
        temp.keyField(true, true, new String[]{ "ocode" });
        temp.buildTemp();

        nperson = CFile.opens("person@sales");
        operson = CFile.opens("oldperson@sales");
        nname = CFile.opens("name@sales");
        oname = CFile.opens("oldname@sales");

        Mrecord str = Masic.opens("str" + month.substring(2, 6) + "@sales");
        for( boolean got = str.great("O"); got && str.get("strid").charAt(0) == 'O'; got = str.next() ){
            temp.set('0');
            if(str.get("strid").charAt(0) == 'C') continue;
            temp.set("ocode", str.get("strid"));
            temp.set("oname", getCurrentName(str.get("salesID").trim()));
            temp.insert();
        }
        Mrecord uc, ucdetail;
        uc = CFile.opens("uc" + month + "@cbranch");
        ucdetail = CFile.opens("ucdetail" + month + "@cbranch");
        // The loop below groups by departSalesID and relies on index 1 returning each department's
        // units one after another. A department that appears again later is still merged through
        // the temp lookup.
        uc.start(1);
        String codeDirector, uccount, ucTRP, ucPremium;
        boolean got = uc.first();
        while( got ){
            codeDirector = uc.get("departSalesID");
            uccount = "000";
            ucTRP = "00000";
            // Counter widths match the table fields: 3 digits for units, 5 for TRP and 10 for
            // premium.
            ucPremium = "0000000000";

            // Consumes one run of units from the same department. got carries the next record back
            // to the outer loop, so uc.next is called only here.
            while( got && codeDirector.compareTo(uc.get("departSalesID")) == 0 )
            {
                uccount = M.inc(uccount);
                String[] tempStr = getSumUCDetail(uc.get("salesID"), ucdetail);
                ucTRP = M.addnum(ucTRP, tempStr[0]);
                ucPremium = M.addnum(ucPremium, tempStr[1]); 
                got = uc.next();
            }
            String director = getDirector(codeDirector, str);
            System.out.println(".................." + codeDirector + "   " + director);
            if( temp.equal(director) ){  
                temp.set("ucCount", M.addnum(temp.get("ucCount"), uccount));
                temp.set("trpCount", M.addnum(temp.get("trpCount"), ucTRP));
                temp.set("premium", M.addnum(temp.get("premium"), ucPremium));
                temp.update();
            }else{
                temp.set("ocode", director);
                temp.set("oname", director);
                temp.set("ucCount", uccount);
                temp.set("trpCount", ucTRP);
                temp.set("premium", ucPremium);
                temp.insert();
            }
        }
        return temp;
    }

    /**
     * Through index 1, finds an L line held by sales and takes its parentStrid. Once sales is
     * replaced, the walk continues only while records carry the new value. A result starting with
     * N is lifted one more level through index 0. Without an L line, sales is returned unchanged.
     */
    private String getDirector( String sales, Mrecord str ){
        str.start(1);
        for( boolean got = str.equal(sales); got && sales.compareTo(str.get("salesID")) == 0; got = str.next() )
        {
            if( str.get("strid").charAt(0) == 'L' )
                sales = str.get("parentStrid");
        }
        if( sales.charAt(0) == 'N' ){
            str.start(0);
            if(str.equal(sales)){
                sales = str.get("parentStrid");
            }
        }
        return sales;
    }

    /**
     * Returns two totals for one salesperson: element 0 counts T receipts and element 1 sums the
     * premiums of all other receipts. It uses index 0 and stops when salesID changes.
     */
    private String[] getSumUCDetail( String sales, Mrecord ucdetail )
    {
        String sum[] = { "00000", "0000000000" };
        ucdetail.start(0);
        for( boolean got = ucdetail.great(sales); got && sales.compareTo(ucdetail.get("salesID")) == 0; got = ucdetail.next() ){
            if( ucdetail.get("receiptFlag").charAt(0) == 'T' )
                sum[0] = M.inc(sum[0]);
            else
                sum[1] = M.addnum(sum[1], ucdetail.get("premium"));
        }
        return sum;
    }
}
