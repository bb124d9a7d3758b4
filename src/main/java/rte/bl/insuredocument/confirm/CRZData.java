/*
 * Scans three receipt control files (types I, O and W), either for a list of keys or for a
 * status-and-date range, and keeps receipts that pass master-policy and reinstatement checks. Kept
 * receipts go into a work file held in crrp, where a printDate of "00000000" marks a row as not
 * yet printed. loadDataToPrint later walks those pending rows, stamps each with a print date, and
 * copies the accepted ones into a temp book file with name, address, sales and running-number
 * details. checkMaster opens and positions the shared field master, and loadDataToPrint reads the
 * holder's IDs from it straight afterwards. buildFile or openFile must run first, because findData
 * and loadDataToPrint work on crrp.
 */
package rte.bl.insuredocument.confirm;

import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import utility.address.AddressFnc;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;
import utility.support.MyVector;

public class CRZData {
        String status="";
        /**
         * crrp is the work file, reopened by each buildFile, openFile and loadDataToPrint call.
         * The *repermit files are per-type permit files that checkReinstate reads.
         */
        Mrecord orc,irc,wrc,bookrp,feerp,crrp,orepermit,wrepermit,irepermit;
        BraSales bsale;
        /**
         * reinTranDate is the month before sysDate. checkReinstate compares only its first six
         * characters.
         */
        String sysDate="",reinTranDate="";
        Mrecord name,address,telephone;
                
        /**
         * Opens every lookup file once, so the search methods can position on them repeatedly
         * without reopening.
         */
        public CRZData(String status)throws Exception{
            this.status=status;
            
            irc=CFile.opens("irctrl@receipt");
            orc=CFile.opens("orctrl@receipt");             
            wrc=CFile.opens("wrctrl@receipt");     
             
            orepermit   =CFile.opens("orepermit@srvservice");
            wrepermit   =CFile.opens("wrepermit@srvservice"); 
            irepermit   =CFile.opens("irepermit@srvservice");  

            feerp=CFile.opens("confirm_feeforloserp@insuredocument");
            bookrp  =CFile.opens("confirm_bookforloserp@insuredocument");
            bsale=new BraSales();                    
            sysDate=DateInfo.sysDate();                   
            reinTranDate=DateInfo.previousMonth(sysDate);
        }
        
        /**
         * Builds a throwaway work file from explicit receipt keys, prints all of them at once with
         * today's date and branch "99", then purges and removes the work file. Only the temp book
         * file is left. Passing v.size() as the record limit lets every row inserted here be
         * stamped.
         */
        public void buildFile(String filename,String branch,MyVector v)throws Exception{
            CFile.build(filename);    
            crrp     =CFile.opens(filename);
            searchData("I",irc, branch,v);
            searchData("O",orc, branch,v);
            searchData("W",wrc, branch,v);
            loadDataToPrint(M.itoc(v.size()) ,filename,DateInfo.sysDate(),"99");
            Masic.purge(filename);
            Masic.remove(filename);
        }
             
           
        /**
         * Returns 2 without touching an existing file when its status is above 2 and rebuild is
         * false. Otherwise it purges and rebuilds the file, then returns 1. The from/to dates are
         * inclusive.
         */
        public int buildFile(String filename,String fromDate,String toDate,String branch,boolean rebuild)throws Exception{                                 
            if(Masic.fileStatus(filename)>2&&rebuild==false){ return 2; }             
            Masic.purge(filename);
            CFile.build(filename);    
            crrp     =CFile.opens(filename);
            if("RZ".indexOf(status.charAt(0))>=0)searchData("I",irc, fromDate,toDate,branch);
            searchData("O",orc, fromDate,toDate,branch);
            searchData("W",wrc, fromDate,toDate,branch);
            return 1;
        }        
         
        public int [] openFile(String filename)throws Exception{
            // Status below 2 raises an exception carrying the escaped localized message, so crrp
            // is never opened on a file that is not ready.
            if(Masic.fileStatus(filename)<2) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00b5\u00e9\u00cd\u00a7\u00ca\u00c3\u00e9\u00d2\u00a7\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00e8\u00cd\u00b9"));
            crrp     =CFile.opens(filename); 
            // The filename must be at least 14 characters long, or substring throws.
            return findData("25"+filename.substring(12,14));
        }
        
        /**
         * Returns {total record count, pending count}. When the last record is still unprinted,
         * the whole file counts as pending. Otherwise the method counts consecutive records from
         * the position found by great("00000000") while their printDate stays "00000000".
         */
        public int [] findData(String key)throws Exception{
            int [] ans={0,0};
            ans[0]=(int)crrp.fileSize();
            if(crrp.last()&&crrp.get("printDate").compareTo("00000000")==0){
                ans[1]=ans[0];
                return ans;            
            }
            boolean flag=crrp.great("00000000");
            while(flag&&crrp.get("printDate").compareTo("00000000")==0){
                ans[1]++;                
                flag=crrp.next();           
            }
            return ans;
        }

        
        /**
         * Uses an empty branch, which selects the all-branch temp file name and leaves area unset.
         */
        public int loadDataToPrint(String noOfRec,String filename,String newPrintDate)throws Exception{
                 return loadDataToPrint(noOfRec,filename,newPrintDate,"");//all-branch print;
        }
        public int loadDataToPrint(String noOfRec,String filename,String newPrintDate,String branch)throws Exception{
            name=CFile.opens("name@mstperson"); 
            address=CFile.opens("address@mstperson");
            telephone=CFile.opens("telephone@mstperson");
            System.out.println("noOfRec.........."+noOfRec+"   "+newPrintDate);
            crrp=CFile.opens(filename);
            Mrecord tempBook;
            // The name gets a date part. With an empty branch this is newPrintDate from index 2
            // (six of eight characters); otherwise it is the part from index 4 followed by the
            // branch code. Either way it ends with "@insureapp".
            String tempfileName="confirm_"+status.toLowerCase()+"tempprintbook";            
            if(branch.trim().length()==0){
                tempfileName+=newPrintDate.substring(2)+"@insureapp";
            }else{
                tempfileName+=newPrintDate.substring(4)+branch+"@insureapp";
            }            
            tempBook =CFile.openbuild(tempfileName);
            int i=0,noRec=M.ctoi(noOfRec);
            // The loop stops at the first record whose printDate is no longer zeros, or once noRec
            // records have been stamped. For example, noOfRec "3" stamps at most three rows,
            // because the fourth pass breaks when ++i reaches 4.
            boolean flag=crrp.equalGreat("00000000");
            while(flag&&"00000000".compareTo(crrp.get("printDate"))==0){
                System.out.println("bingo....."+newPrintDate);
                if(++i>noRec)break;
                // Every scanned row is stamped and updated before checkMaster runs, so rows that
                // checkMaster rejects also leave the pending set.
                crrp.set("printDate",newPrintDate);
                crrp.update();
                System.out.println(i+"   "+"bingo......."+noRec);
                String type="I";
                if(crrp.get("payPeriod").trim().length()==4)type="O";
                System.out.println("bingo.................yoohoo.....................1");
                // This uses the field status, not the receipt's currentStatus. On a false result,
                // master is positioned on the policy, which the name and address lookups below
                // depend on.
                if(checkMaster(status,type, crrp.get("policyNo"),crrp.get("payPeriod")
                    ,crrp.get("mode"),crrp.get("effectiveDate"),crrp.get("premium"))==false){
                    System.out.println("bingo......................................2   rpno--------"+crrp.get("rpNo"));
                    tempBook.set("rpNo",crrp.get("rpNo"));
                    tempBook.set("policyNo",crrp.get("policyNo"));
                    tempBook.set("premium",crrp.get("premium"));
                    tempBook.set("payPeriod",crrp.get("payPeriod"));
                    tempBook.set("bookToInsured",crrp.get("bookToInsured"));
                    // Every inserted row takes a fresh running number from a new
                    // RteConfirmRunning.
                    tempBook.set("bookConfirm",getBookConfirm());
                    String[] saleName=getSaleName(crrp.get("requestID"));
                    tempBook.set("requestName",saleName[0]);
                    tempBook.set("requestPosition",saleName[1]);
                    System.out.println("bingo......................................3");
                    tempBook.set("name",getName(master.get("nameID")));
                    String[] add=getAddress(master.get("contactAddressID"));
                    // The area code goes into the row only when a branch is given.
                    if(branch.trim().length()>0){
                        tempBook.set("area",add[3]);//area
                    }
                    tempBook.set("address1",add[0]);
                    tempBook.set("address2",add[1]);
                    if(type.charAt(0)!='I'){
                        tempBook.set("mode",master.get("mode"));
                        tempBook.set("dueDate",Insure.dueDate(master.get("mode"),master.get("effectiveDate"),tempBook.get("payPeriod")));                        
                    }else{
                        tempBook.set("mode","0");
                        tempBook.set("dueDate",tempBook.get("payPeriod")+"01");                            
                    }
                    tempBook.set("effectiveDate",master.get("effectiveDate"));     
                    tempBook.set("status",status);           
                    tempBook.set("remark",master.get("remark"));
                    tempBook.insert();
                    System.out.println("bingo......................................4");
                }
                // re-seek the next record still waiting to be printed
                flag=crrp.equalGreat("00000000");
            }
            return 0;
        }
        private String getName(String nameID){
            // Gives the prename abbreviation joined directly to the first name, then a space and
            // the last name. Gives "" when the name ID is not found.
            if(name.equal(nameID)){
                return Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName");
            }else{
                return "";
            }
        }
        private String[] getAddress(String addID){
            // Every slot defaults to a single space, so a missing address still yields four
            // non-null strings.
            String[] rec={" "," "," "," "};//1 addline1,2 addline2,3telephone no. mobile no if exist else return homePhoneNo ,4.area 1 bkk 0 notbkk
            if(address.equal(addID)){
                String[] addLine=AddressFnc.format2LineAddress(false,address.get("address"),address.get("tumbon"),address.get("zipCode"));
                rec[0]=addLine[0];
                rec[1]=addLine[1];
                // Looks up a phone keyed by address ID plus "M1" first, then address ID plus "H1".
                // If neither exists, slot 2 stays blank.
                if(telephone.equal(addID+"M"+"1")){
                    rec[2]=telephone.get("phoneNo");
                }else{
                    if(telephone.equal(addID+"H"+"1")){
                        rec[2]=telephone.get("phoneNo");
                    }
                }
                rec[3]=getArea(address.get("zipCode"));
            }
            return rec;
        }
        /**
         * Gives "1" when the zip's first two digits are numeric and at most 12, and "0" otherwise.
         * A zip starting 10 gives "1"; one starting 50, or a blank zip, gives "0".
         */
        private String getArea(String zipcode){
            if(zipcode.trim().length()==0){
                return "0";
            }
            if(!M.numeric(zipcode.substring(0,2))){
                return "0";
            }
            if(M.ctoi(zipcode.substring(0,2))<=12){
                return "1";
            }else{
                return "0";
            }
        }
        public String getBookConfirm()throws Exception{
            RteConfirmRunning confirmRun      =new RteConfirmRunning();
            confirmRun.openFile();
            return confirmRun.getRunning();
        }
        
        /**
         * Any failure in the lookup yields two single-space strings instead of an exception, so
         * one bad request ID does not stop a print run.
         */
        public String[] getSaleName(String salesID)throws Exception{            
            try{
                bsale.getBySalesID(salesID);
                return new String[]{bsale.getSnRec("preName")+bsale.getSnRec("firstName")+" "+bsale.getSnRec("lastName"),
                    bsale.getSnRec("positionName")};
            }catch(Exception e){
                return new String[]{" "," "};
            }
        }
        
        /**
         * Positions on each key in v by exact match and skips keys that are not found. For status
         * R it also skips receipts from other branches. Apart from that, it applies the same
         * filters and row build as the date-range searchData.
         */
        public void searchData(String type,Mrecord rc,String branch,MyVector v)throws Exception{
            for(int k=0;k<v.size();k++){
               if(rc.equal((String)v.elementAt(k))){
                    if(status.charAt(0)=='R'&&branch.compareTo(rc.get("submitBranch"))!=0)continue;
                         System.out.println("1rpno==========="+rc.get("rpNo"));          
                    // Status R bypasses these filters. Otherwise a receipt passes only if its
                    // policy number does not start with 8 or 9, its time is non-zero, and
                    // M.cmps(branch, premium) is at most zero.
                    if(status.charAt(0)=='R'||(rc.get("policyNo").charAt(0)!='8'
                        &&rc.get("policyNo").charAt(0)!='9'
                            &&M.ctoi(rc.get("time"))!=0&&M.cmps(branch,rc.get("premium"))<=0)){
                        if(rc.get("reasonCode").compareTo("12")==0&&status.charAt(0)=='C')continue;
                        System.out.println("rpno==========="+rc.get("rpNo")+"  "+rc.get("premium"));
                        String mode="0";
                        if(type.charAt(0)!='I')mode=rc.get("mode");
                        System.out.println(rc.get("rpNo")+"  "+rc.get("policyNo")+"  "+rc.get("currentStatus")+"  "+rc.get("payPeriod"));
                        if(!checkMaster(rc.get("currentStatus"),type, rc.get("policyNo"),
                            rc.get("payPeriod"),mode,rc.get("effectiveDate"),rc.get("premium"))){
                            System.out.println("rpno==========="+rc.get("rpNo"));
                            // Resets the buffer before each row. printDate is not set here, and
                            // both findData and loadDataToPrint treat a printDate of "00000000" as
                            // not yet printed.
                            crrp.set('0');
                            crrp.set("rpNo",rc.get("rpNo"));
                            crrp.set("policyNo",rc.get("policyNo")); 
                            crrp.set("payPeriod",rc.get("payPeriod"));
                            // Premium is fixed to 9 characters, the same width as the "000000000"
                            // fallback that getPremium returns.
                            crrp.set("premium",M.setlen(rc.get("premium"),9) );        
                            if(feerp.equal(crrp.get("rpNo")+crrp.get("policyNo"))){
                                crrp.set("feeRp",feerp.get("rpFee"));
                            }
                            if(bookrp.equal(crrp.get("rpNo")+crrp.get("policyNo"))){
                                crrp.set("requestID",bookrp.get("requestID"));
                                crrp.set("requestPosition",bookrp.get("requestPosition"));
                                crrp.set("bookToInsured",bookrp.get("bookToInsured"));
                            }else{
                                // Without a book entry, bookToInsured is the submitting branch
                                // followed by nine zeros.
                                crrp.set("bookToInsured",rc.get("submitBranch")+"000000000");
                            }
                            crrp.set("mode",mode);
                            crrp.set("effectiveDate",rc.get("effectiveDate"));
                            System.out.println("insert to ncrp ------- rpno==========="+rc.get("rpNo"));
                            crrp.insert();
                        }                
                    }
               }
            }
        }

        public void searchData(String type,Mrecord rc,String startDate,String stopDate,String branch)throws Exception{
            // Switches rc to its fourth key, which the loop below treats as currentStatus followed
            // by sysDate.
            rc.start(4);
            // Loops one day at a time, inclusive. If startDate is after stopDate, nothing is
            // searched. Each day reads only the records whose currentStatus plus sysDate equals
            // status plus that day.
            while(startDate.compareTo(stopDate)<=0){
                String currentKey=status+startDate;
                System.out.println("key to search ----->"+currentKey);
                for(boolean flag=rc.equalGreat(currentKey);
                    flag&&currentKey.compareTo(rc.get("currentStatus")+rc.get("sysDate"))==0;flag=rc.next()){
                    // Receipts on policies with an older permit in checkReinstate are dropped
                    // before any other test.
                    if(checkReinstate(type, rc.get("policyNo")))continue;
                    if(status.charAt(0)=='R'&&branch.compareTo(rc.get("submitBranch"))!=0)continue;
                         System.out.println("1rpno==========="+rc.get("rpNo"));          
                    if(status.charAt(0)=='R'||(rc.get("policyNo").charAt(0)!='8'
                        &&rc.get("policyNo").charAt(0)!='9'
                            &&M.ctoi(rc.get("time"))!=0&&M.cmps(branch,rc.get("premium"))<=0)){
                        if(rc.get("reasonCode").compareTo("12")==0&&status.charAt(0)=='C')continue;
                        System.out.println("rpno==========="+rc.get("rpNo")+"  "+rc.get("premium"));
                        String mode="0";
                        if(type.charAt(0)!='I')mode=rc.get("mode");
                        System.out.println(rc.get("rpNo")+"  "+rc.get("policyNo")+"  "+rc.get("currentStatus")+"  "+rc.get("payPeriod"));
                        if(!checkMaster(rc.get("currentStatus"),type, rc.get("policyNo"),
                            rc.get("payPeriod"),mode,rc.get("effectiveDate"),rc.get("premium"))){
                            System.out.println("rpno==========="+rc.get("rpNo"));
                            crrp.set('0');
                            crrp.set("rpNo",rc.get("rpNo"));
                            crrp.set("policyNo",rc.get("policyNo")); 
                            crrp.set("payPeriod",rc.get("payPeriod"));
                            crrp.set("premium",M.setlen(rc.get("premium"),9) );        
                            if(feerp.equal(crrp.get("rpNo")+crrp.get("policyNo"))){
                                crrp.set("feeRp",feerp.get("rpFee"));
                            }
                            if(bookrp.equal(crrp.get("rpNo")+crrp.get("policyNo"))){
                                crrp.set("requestID",bookrp.get("requestID"));
                                crrp.set("requestPosition",bookrp.get("requestPosition"));
                                crrp.set("bookToInsured",bookrp.get("bookToInsured"));
                            }else{
                                crrp.set("bookToInsured",rc.get("submitBranch")+"000000000");
                            }
                            crrp.set("mode",mode);
                            crrp.set("effectiveDate",rc.get("effectiveDate"));
                            System.out.println("insert to ncrp ------- rpno==========="+rc.get("rpNo"));
                            crrp.insert();
                        }                
                    }                
                }
                startDate =M.nextdate(startDate,1);
            }
        }        
        /**
         * Shared between checkMaster and loadDataToPrint. It stays null until the first
         * checkMaster call with type I, O or W.
         */
        Mrecord master=null;
        /**
         * Returns true to reject a receipt and false to accept it. The status parameter shadows
         * the field. A receipt is rejected if its payPeriod is at or before the master's, if
         * policyStatus1 is outside the allowed set (AILJOER for R, AILJ otherwise), if its due
         * month is after the current month, or if policyStatus2 is D or X. Non-R receipts must
         * also match the master's effective date, and non-R non-I receipts its mode and premium.
         */
        public boolean checkMaster(String status,String type,String policyNo,String payPeriod,String mode,String effectiveDate,String premium)throws Exception{
            if(type.charAt(0)=='I'){
                master  =CFile.opens("indmast@mstpolicy");            
            }else if(type.charAt(0)=='O'){
                master  =CFile.opens("ordmast@mstpolicy");
            }else if(type.charAt(0)=='W'){
                master  =CFile.opens("whlmast@mstpolicy");            
            }             
            System.out.println("policyNO ...................===="+policyNo+"  "+payPeriod+"   "+type);
            if(master.equal(policyNo)){
               System.out.println("policyNo .................===="+policyNo+"  "+payPeriod+master.get("payPeriod"));
                if(payPeriod.compareTo(master.get("payPeriod"))<=0)return true;
                System.out.println("pass payperiod ...............policyNo ===="+policyNo+"  "+master.get("policyStatus1"));
                if (status.charAt(0)=='R'){
                    if("AILJOER".indexOf(master.get("policyStatus1"))<0)return true;  
                }else{
                    if("AILJ".indexOf(master.get("policyStatus1"))<0)return true;    
                }                 
                String dueDate=payPeriod+"01";
                if(type.charAt(0)=='O')dueDate=Insure.dueDate(mode,effectiveDate,payPeriod);
                // Compares year-month only, so a receipt due later in the current month still
                // passes.
                if(dueDate.substring(0,6).compareTo(sysDate.substring(0,6))>0)return true;
                if("DX".indexOf(master.get("policyStatus2"))>=0)return true;
                if(status.charAt(0)!='R'&&type.charAt(0)!='I'&&master.get("mode").compareTo(mode)!=0)return true;                                                     
                System.out.println("pass mode ...............policyNo ===="+effectiveDate+"  "+master.get("effectiveDate"));
                if(status.charAt(0)!='R'&&master.get("effectiveDate").compareTo(effectiveDate)!=0)return true;                                         
                System.out.println("pass effectiveDate ...............policyNo ====");
                if(status.charAt(0)!='R'&&type.charAt(0)!='I'&&M.cmps(premium,getPremium(policyNo,payPeriod))!=0)return true;
            }else{
                if(type.charAt(0)!='O'){
                    return true;
                }else{
                    master  =CFile.opens("whlmast@mstpolicy"); 
                    System.out.println("policyNO ===="+policyNo+"  "+payPeriod);
                    if(master.equal(policyNo)){
                        System.out.println("policyNo ===="+policyNo+"  "+payPeriod+"");
                        if(payPeriod.compareTo(master.get("payPeriod"))<=0)return true;
                        if(status.charAt(0)=='R'){
                            if("AILJOER".indexOf(master.get("policyStatus1"))<0)return true;  
                        }
                        if("DX".indexOf(master.get("policyStatus2"))>=0)return true;  
                        // This check applies for every status, so in this branch only A, I, L and
                        // J pass, even for R.
                        if("AILJ".indexOf(master.get("policyStatus1"))<0)return true;
                        if(status.charAt(0)!='R'&&master.get("mode").compareTo(mode)!=0)return true;                                     
                        if(status.charAt(0)!='R'&&master.get("effectiveDate").compareTo(effectiveDate)!=0)return true;
                    }
                }
            }
            return false;
        }
       
        /**
         * Calls RteMasterPremium locally, not remotely. A non-zero result status gives
         * "000000000"; otherwise it returns element 9 of the returned vector.
         */
        public String getPremium(String policyNo,String payPeriod){
            PublicRte.setRemote(false);
            Result result=PublicRte.getResult("blmaster","rte.bl.master.RteMasterPremium",new String[]{policyNo,payPeriod});        
            System.out.println("result of RteMasterPremium -------"+result.status());
            if(result.status()!=0)return "000000000";
            Vector vprem=(Vector)result.value();        
            System.out.println("vprem.size()==="+vprem.size());
            return (String)vprem.elementAt(9);
        }
        
        boolean checkReinstate(String type,String policyNo){
            Mrecord repermit=irepermit;
            if(type.charAt(0)=='O'){
                repermit=orepermit;
            }
            if(type.charAt(0)=='W'){
                repermit=wrepermit;
            }
            boolean flag=repermit.great(policyNo);
            while(flag&&policyNo.compareTo(repermit.get("policyNo"))==0){
                if(reinTranDate.substring(0,6).compareTo(repermit.get("transactionDate").substring(0,6))>0)return true;
                flag=repermit.next();
            }
                return false;
        }

}
