/*
 * Reads the insuredocument stock, order and document files through Mrecord handles from
 * CFile.opens, and derives running-number ranges and balances from them as strings.
 * generRateRunningRpNo uses getLastNo and insertArray to split a requested amount over "C" lots
 * and a new "N" range. getBalanceStock and checkStockDepartByDocCode total central and department
 * stock, and the latter adds checkTrp for docCode "04". The order part keeps state: openOrderDoc,
 * openOrderDocument, checkHaveLastPo or loadPo must position the static orRec before checkNext or
 * any order getter, and openDocumentFile must run before the document getters read docRec.
 */
package rte.bl.insuredocument;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteStockRpMIS {
	
	Mrecord sdRec;
	/**
	 * Static, so one order-file position is shared by every instance; each open or load method
	 * replaces it, and the order getters read whatever row it last landed on.
	 */
	public static Mrecord orRec;
	/**
	 * Package-private, so instances can only be built inside rte.bl.insuredocument.
	 */
	RteStockRpMIS()throws Exception{   
	   sdRec=CFile.opens("stockdocument@insuredocument");
	} 
	
	/**
	 * Returns the lastNo of the final row in the run of rprunning rows whose docCode+status equals
	 * the key, or twelve zeros when no row matches, so a missing running row fails the caller's
	 * year test like an earlier year's number.
	 */
	public String getLastNo(String docCode,String status) throws Exception{
	    String lastNo = "000000000000";
	    Mrecord mrecord = CFile.opens("rprunning@insuredocument");
        String key = "";
            key = docCode + status;
	    boolean ok = mrecord.equal(key);
	    while(ok){
	        // Rows come in key order after the seek, so the first row with another docCode+status
	        // ends the scan.
	        if(key.compareTo(mrecord.get("docCode")+mrecord.get("status")) == 0){
	            lastNo = mrecord.get("lastNo");
            }else{
                break;
            }
            ok=mrecord.next();
        }
        return lastNo;
    }

    /**
     * Returns a Vector of String[3] {amount, startNo, lastNo}: first this year's "C" running rows
     * whose lotAmount does not exceed what is still requested, then, if anything remains, one new
     * range that follows the "N" lastNo.
     */
    public Vector generRateRunningRpNo(String docCode,String amount) throws Exception{
        Vector v =  new Vector();
        String txtY = "";
        String txtAmountDoc = "";
        txtY = DateInfo.sysDate().substring(0,4);
        txtAmountDoc = amount;
        Mrecord mrecord = CFile.opens("rprunning@insuredocument");
        // Index 1 is selected before the seek, and the loop compares rows against docCode followed
        // by status "C".
        mrecord.start(1);
        String key; // key1
        key = docCode + "C";
        boolean ok = mrecord.equal(key);
        System.out.println( " okFind : " + ok);
        while(ok){
            String flag = "0";
            // Only lots whose lastNo starts with the current year's four characters count; rows
            // from other years are passed over, but the scan goes on.
            if(M.cmps(txtY,mrecord.get("lastNo").substring(0,4)) == 0){
                // An equal or smaller lot is taken whole through insertArray, and a lot larger
                // than the remainder is skipped, never split.
                if(M.cmps(txtAmountDoc,mrecord.get("lotAmount")) == 0){
                    v.addElement(insertArray(mrecord));
                }else if(M.cmps(txtAmountDoc,mrecord.get("lotAmount")) > 0){
                    v.addElement(insertArray(mrecord));
                }
                    // Each lot taken is subtracted from the remaining amount. The loop
                    // ends when the remainder reaches "0".
                    if(M.cmps(txtAmountDoc,mrecord.get("lotAmount")) >= 0)
                        txtAmountDoc = M.subnum(txtAmountDoc,mrecord.get("lotAmount"));
            }
            // Stopping as soon as the request is covered leaves later lots for the next call.
            if(M.cmps(txtAmountDoc,"0")==0){
                break;
            }
            ok = mrecord.next();
            if(ok){
                // The scan also stops at the first row whose docCode+status no longer matches the
                // seek key.
                if(key.compareTo(mrecord.get("docCode")+mrecord.get("status")) != 0) break;
            }else{
                break;
            }
        } // while(ok)
        // ********** Insert amount for detail ****************
        if(M.cmps(txtAmountDoc,"0") > 0){
            String tmpLast;
            String orderNo = "000000000000";
            tmpLast = getLastNo(docCode,"N");
            String amountAll = "";
            String orderNoEdit = "";
            String lastNoEdit = "";
            // Same year: the range carries on from the existing "N" lastNo, and both ends are cut
            // to 12 characters with M.setlen.
            if(M.cmps(txtY,tmpLast.substring(0,4))==0){
                    orderNo = M.addnum(tmpLast,"1");
                    orderNoEdit = M.setlen(orderNo,12);
                    lastNoEdit= M.setlen(M.addnum(tmpLast,txtAmountDoc),12);
                    amountAll = txtAmountDoc;
                    String ret1[] = new String[3];
                    ret1[0] = amountAll;
                    ret1[1] = orderNoEdit;
                    ret1[2] = lastNoEdit;
                    v.addElement(ret1);
            }else{
                    // Other year, or no "N" row: numbering restarts at the year followed by
                    // 00000001, and the end is derived from the year followed by 00000000 and the
                    // remainder.
                    orderNo = txtY + "00000001";
                    orderNoEdit=orderNo;
                    lastNoEdit= M.setlen(M.addnum(txtY + "00000000",txtAmountDoc),12);
                    amountAll = txtAmountDoc;
                    String ret1[] = new String[3];
                    ret1[0] = amountAll;
                    ret1[1] = orderNoEdit;
                    ret1[2] = lastNoEdit;
                    v.addElement(ret1);
            }//M.substr(tmpLast,4) = Y
        }
      return v;
    }

   /**
    * Packs a running row as {lotAmount, startNo, lastNo}, the same layout generRateRunningRpNo
    * uses for its new-range entry.
    */
   public  String[] insertArray(Record mrecord)throws Exception{
        String r[] = new String[3];
        r[0] = mrecord.get("lotAmount");
        r[1] = mrecord.get("startNo");
        r[2] = mrecord.get("lastNo");
        return r;
  }

  /**
   * The lower bound is currentNo when it is not twelve zeros, otherwise startNo; that bound,
   * lastNo and "1" are combined through M.subnum and M.addnum. Example: currentNo "000000000000"
   * means no number has been drawn yet, so the count starts from startNo.
   */
  public String calBalanceAmount(String startNo,String lastNo,String currentNo) throws Exception {
      String balanceAmount = "0";
      String tmpStartCount = "0";
      String lastCount = "0";
      if(currentNo.compareTo("000000000000") != 0){
        tmpStartCount = currentNo;
      }else{
        tmpStartCount = startNo;
      }
      lastCount = lastNo;
      balanceAmount = M.addnum(M.subnum(lastCount,tmpStartCount),"1");
      return balanceAmount;
    }

    /**
     * Sums the balance of "N" and "R" stock records for docCode. Each status scan stops at the
     * first record with another docCode.
     */
    public String getBalanceStock(String docCode) throws Exception{
        System.out.println(" ...mis.getBalanceStock(docCode) : "+docCode);
        String balanceAmount = "0";
        Mrecord docRec;
        docRec = CFile.opens("document@insuredocument");
        String typeOfDoc = "";
        // If docCode is not in the document file, typeOfDoc stays empty and every row takes the
        // currentNo branch.
        boolean okDoc = docRec.equal(docCode);
        if(okDoc){
           typeOfDoc = (docRec.get("typeOfdoc")).trim();
        }
        Mrecord stockRec = CFile.opens("stockdocument@insuredocument");
        String key = "";
        // Runs two passes, status "N" then "R", each seeking status+docCode and adding to the same
        // balance.
        String statusKeys = "NR";
        for(int i=0; i<statusKeys.length(); i++){
            key = statusKeys.charAt(i) + docCode;

              System.out.println(" key0 = "+key);
        boolean ok = stockRec.equalGreat(key);
        while(ok){
            if(docCode.compareTo(stockRec.get("docCode")) == 0){
                // Rows with the right docCode but another status are skipped without ending the
                // pass.
                if(statusKeys.substring(i,i+1).compareTo((stockRec.get("status")).trim())==0){
                    String tmpAmount = "0";
                    // Types "T" and "R" hold numbered ranges, so their balance comes from
                    // calBalanceAmount; other types store the count directly in currentNo.
                    if("T".compareTo(typeOfDoc) == 0 || "R".compareTo(typeOfDoc)==0){
                        tmpAmount = calBalanceAmount(stockRec.get("startNo"),stockRec.get("lastNo"),stockRec.get("currentNo"));
                    }else{
                        tmpAmount = stockRec.get("currentNo");
                    }
                    System.out.println(" --->> thisBalance = "+tmpAmount);
                    balanceAmount = M.addnum(balanceAmount,tmpAmount);
                }
            }else{
                ok = false;
                break;
            }
            ok = stockRec.next();
      }
        }
      System.out.println(" balanceAmount = "+balanceAmount);
      return balanceAmount;
    }

    // ****************************************************************************
    // ---------------------  Order Document ---------------------------------
    //---------------------------------------------------------------------------
    public boolean isNext()throws Exception{
        return isNext;
    }
    boolean isNext = false;
    String year = "";
    /**
     * Opens the order file named after the first four characters of DateInfo.sysDate() into the
     * shared orRec. It seeks the first row at or after "P"+docCode when useBf is true and
     * "T"+docCode otherwise, and callers then step with checkNext.
     */
    public boolean openOrderDoc(String docCode,boolean useBf)throws Exception{
       System.out.println(" .........innerOpenOrderDoc docCde ="+docCode+" | flag = "+useBf);
       this.year = DateInfo.sysDate().substring(0,4);
       System.out.println(" year = "+year);
       this.orRec = CFile.opens("orderdocument"+year+"@insuredocument");
       orRec.start(1);
       if(useBf){ // ใช้ใบ ใสไร
         isNext = orRec.equalGreat("P"+docCode);
       }else{ // ใช้ใบ ออเดอร
          isNext = orRec.equalGreat("T"+docCode);
       }
       System.out.println(" isNext = "+isNext);
       System.out.println(" orderNo = " + orRec.get("orderNo"));

       System.out.println(" Exit openOrderDoc () ");
	   return isNext;
    }

    /**
     * Moves orRec one row on; only docCode is compared, so rows of any status for that document
     * keep isNext true.
     */
    public boolean checkNext(String docCode) throws Exception {
        boolean r = this.orRec.next();
        if(r){
            isNext = (this.orRec.get("docCode")).compareTo(docCode) == 0;
            System.out.println(" ............isNext = "+isNext+" orderNo ="+this.orRec.get("orderNo"));
            return isNext;
        }
        return r;
    }


   /**
    * Leaves orRec on the last "P" row for docCode in this year's order file: it seeks "P"+docCode,
    * walks forward while rows keep that docCode and status "P", then steps back once if the walk
    * landed on a non-matching row.
    */
   public boolean openOrderDocument(String docCode)throws Exception{
       this.year = DateInfo.sysDate().substring(0,4);
       System.out.println(" year = "+year);
       this.orRec = CFile.opens("orderdocument"+year+"@insuredocument");
       orRec.start(1);
         isNext = orRec.equal("P"+docCode);
         boolean moved = true;
         while(isNext){
             moved = orRec.next();
             isNext = moved && docCode.compareTo(orRec.get("docCode")) == 0
					&& "P".compareTo(orRec.get("status")) == 0;
         }
         // When next() fails at the end of the file there is no extra row to undo, so previous()
         // is skipped.
         if(moved) orRec.previous();
         // Checked again on the row finally held, so isNext is false when no "P" row exists.
         isNext = docCode.compareTo(orRec.get("docCode")) == 0
					&& "P".compareTo(orRec.get("status")) == 0;
       System.out.println(" isNext = "+isNext);
       System.out.println(" orderNo = " + orRec.get("orderNo"));
	   return isNext;
    }

    boolean okLast = false;
    /**
     * Returns yearOfOrder followed by the orderNo of the last matching row, trying statuses "C",
     * "P" and "R" in that order; each later status that has rows overwrites the result, so "R"
     * wins over "P" and "P" over "C". It returns an empty string when nothing matches and leaves
     * orRec on yearOfOrder's file.
     */
    public String checkHaveLastPo(String yearOfOrder,String docCode)throws Exception{
            System.out.println(" .......................inner checkHaveLastPO "+yearOfOrder);
            orRec = CFile.opens("orderdocument"+yearOfOrder+"@insuredocument");
            String lastPO = "";
            orRec.start(1);
            String key41;
            String status1 = "CPR";
            for(int i=0; i<status1.length();i++){
              System.out.println(" i = "+i);
              String status = (status1.charAt(i))+"";
              System.out.println(" status  = "+status);
              key41 = status + docCode;
              System.out.println(" key41 = "+key41);
              boolean ok = orRec.equalGreat(key41);
              System.out.println(" ok = "+ok);
              while(ok){
                  // Only a change of docCode ends a status pass; rows of other statuses inside it
                  // are stepped over.
                  if(docCode.compareTo(orRec.get("docCode").trim())==0){
                      System.out.println(" docCode = "+docCode);
                      if(status.compareTo(orRec.get("status").trim())==0){
                          lastPO = yearOfOrder+orRec.get("orderNo");
                      }
                  }else{
                      break;
                  }
                  ok = orRec.next();
              }
              System.out.println(" lastPO = "+lastPO);
            }
             System.out.println(" .... checkHaveLastPo is lastPONO "+lastPO);
            return lastPO;
    }

    /**
     * poNo is a four-character year followed by the orderNo: the year picks the order file and the
     * rest is looked up on index 0. Input shorter than four characters returns false and leaves
     * orRec as it was.
     */
    public boolean loadPo(String poNo)throws Exception{
      System.out.println(" .iinnnnnnnndfd loadPo = "+poNo);
      if(poNo.trim().length() < 4) return false;
      System.out.println(" poNo. = "+ poNo.substring(0,4));
      orRec = CFile.opens("orderdocument"+poNo.substring(0,4)+"@insuredocument");
      orRec.start(0);
      boolean ok = orRec.equal(poNo.substring(4));
      System.out.println(" ......Exit loadPo ok = "+ok);
      return ok;
    }

    public String getLastPoNo(String poNo)throws Exception{
        System.out.println(" .... inner getLastPoNo = "+poNo);
        // The prefix is the year field, which only openOrderDoc and openOrderDocument set; on a
        // fresh instance it is empty.
        return year + orRec.get("orderNo").trim();
    }

    public String getLastSatusPO()throws Exception{

        return orRec.get("status").trim();
    }

    /**
     * A blank userID is reported as "0000000".
     */
    public String getUserMakeLastPO()throws Exception{
        // userID
        if(orRec.get("userID").trim().length() ==  0) return "0000000";
        return orRec.get("userID").trim();
    }

    /**
     * An empty date comes back as "00000000"; a non-empty date is returned untrimmed.
     */
    public String getReciveDate()throws Exception{
            System.out.println(" reciveDate = "+orRec.get("reciveDate"));

        if(orRec.get("reciveDate").trim().length()==0) return "00000000";

        return orRec.get("reciveDate") ;
    }

    public String getAgentCode()throws Exception{
    return orRec.get("agentCode").trim();
    }

    public String getOrderDate()throws Exception{
    System.out.println(" orderDate = "+ orRec.get("orderDate"));
        return orRec.get("orderDate");
    }

    public String getVat()throws Exception{
    return orRec.get("vat");
    }

    public String getTotalPay()throws Exception{
        return orRec.get("totalPay");
    }

    public String getWeigth()throws Exception{
        return orRec.get("weigth");
    }

    /**
     * Same rule as getReciveDate: a blank dueDate becomes "00000000".
     */
    public String getDueDate()throws Exception{
        if(orRec.get("dueDate").trim().length()==0) return "00000000";
        return orRec.get("dueDate");
    }

    boolean okDoc = false;
    Mrecord docRec = null;
    /**
     * Must run before getDocName, getStatusDoc, getTypeOfDoc, getMinimumAmount or getLotAmount,
     * which all read docRec; okDoc records whether docCode was found, but those getters do not
     * consult it.
     */
    public void openDocumentFile(String docCode)throws Exception{
        this.docRec = CFile.opens("document@insuredocument");
        this.okDoc = this.docRec.equal(docCode);
    }

    public String getDocName()throws Exception{
    return docRec.get("docName").trim();
    }

    public String getStatusDoc()throws Exception{
	  return docRec.get("docStatus").trim();
    }

    public String getTypeOfDoc()throws Exception{
	 return docRec.get("typeOfdoc").trim();
    }

    /**
     * A blank field is reported as "0" so callers always get a number string; a non-blank value is
     * returned untrimmed.
     */
    public String getMinimumAmount()throws Exception{
        if(docRec.get("minimumAmount").trim().length()==0){
            return "0";
        }
        return docRec.get("minimumAmount");
    }

    public String getLotAmount()throws Exception{
        System.out.println(" mis.getLotAmount : "+ docRec.get("lotAmount") );
        if(docRec.get("lotAmount").trim().length()==0){
            return "0";
        }
        return docRec.get("lotAmount");
    }

    boolean okDepart = false;
    Mrecord deptStock = null;

   /**
    * Sums the department's "R" and "N" stock for docCode from stockdepart, seeking
    * deptCode+docCode on index 1 and stopping at the first row of another department. For docCode
    * "04" the checkTrp range count is added afterwards.
    */
   public String checkStockDepartByDocCode(String deptCode,String docCode)throws Exception{
     String typeOfDoc="";
     Mrecord r = CFile.opens("document@insuredocument");
     if(r.equal(docCode)){
        typeOfDoc = r.get("typeOfdoc");
     }
     String balanceAmount = "0";
     String key41;
     key41 = deptCode+docCode;
     System.out.println(" keeee = " + key41);
     this.deptStock = CFile.openbuild("stockdepart@insuredocument");
     this.deptStock.start(1);
     this.okDepart = deptStock.equalGreat(key41);

     System.out.println(" ok dfdfdfd  "+ this.okDepart);
     while(this.okDepart){
         // deptCode is trimmed on both sides, so a three-character code matches the space-padded
         // value that RteTransferDocument stores.
         if(deptCode.trim().compareTo(deptStock.get("deptCode").trim())==0){
             if(docCode.compareTo(deptStock.get("docCode").trim())==0){
                 if("R".compareTo(deptStock.get("statusStock").trim())==0
                   || "N".compareTo(deptStock.get("statusStock").trim())==0){
                    String tmp = "0";
                    // For ranged types the lower bound depends on whether currentNo has reached
                    // lastNo: equal values use startNo, otherwise currentNo.
                    if("R".compareTo(typeOfDoc)==0 || "T".compareTo(typeOfDoc)==0){
                      String tmpAmount = "0";
                      if(M.cmps(deptStock.get("currentNo"),deptStock.get("lastNo"))==0){
                         tmpAmount = M.addnum(M.subnum(deptStock.get("lastNo"), deptStock.get("startNo")),"1");
                      }else{
                        tmpAmount = M.addnum(M.subnum(deptStock.get("lastNo"), deptStock.get("currentNo")),"1");
                      }
                      tmp = M.addnum(M.subnum(tmpAmount,deptStock.get("currentNo")),"1");
                      balanceAmount = M.addnum(balanceAmount,tmpAmount);
                    }else{
                      // Other types hold their count directly in currentNo.
                      tmp = deptStock.get("currentNo");
                      balanceAmount =  M.addnum(balanceAmount,tmp);
                    }
                    System.out.println(" balance = "+ tmp);
                 }
            }
        }else{
            break;
        }
        okDepart = deptStock.next();
    }

    System.out.println(" balanceAmount = "+ balanceAmount);
    if(docCode.compareTo("04")==0){
        //********* check trp ********
        balanceAmount = checkTrp(deptCode,balanceAmount);
    }
    return balanceAmount;
  }

  /**
   * Adds endTrp-currentTrp+1 of each "U" range of deptCode. The scan ends at the first row of
   * another flag or department.
   */
  public String checkTrp(String deptCode,String balanceAmount) throws Exception{
    String balance = "0";
    Mrecord trpRec = CFile.opens("trprange@receipt");
    String key = "";
            // The key is the trimmed deptCode followed by "U", so the seek starts at that
            // department's "U" rows.
            key = (deptCode.trim())+"U";

    boolean ok = trpRec.equalGreat(key);
    // check balance trp
    while(ok){
        if(ok){
            if("U".compareTo(trpRec.get("used"))==0 && deptCode.trim().compareTo(trpRec.get("deptCode").trim())==0){
                balance = M.addnum(balance,M.addnum(M.subnum(trpRec.get("endTrp"),trpRec.get("currentTrp")),"1"));
            }else{
                break;
            }
        }
        ok = trpRec.next();
    }
    // The caller's balance is passed in and returned with the range total added.
    balanceAmount = M.addnum(balanceAmount, balance);
    return balanceAmount;
  }
  
  String lastSendDate = "00000000";
  String lastRecivedDate = "00000000";
  /**
   * Scans the stockdepart rows of deptCode and keeps receiveDate and sendDate of the last "S" or
   * "R" row in lastRecivedDate and lastSendDate, returning whether any such row exists. Rows are
   * matched on department only.
   */
  public boolean getOrderReciveDate(String deptCode,String docCode)throws Exception{
    System.out.println(" deptCode = "+deptCode+" ++++++++++++docCode = "+docCode);
    boolean found=false;
    boolean ok=false;
    Mrecord dRec = CFile.opens("stockdepart@insuredocument");
    dRec.start(1);
    ok = dRec.equalGreat(deptCode);
    System.out.println(" oeeeeee ok = "+ok);
    while(ok){
        // deptCode is compared untrimmed here, so it must match the stored padding exactly.
        if(deptCode.compareTo(dRec.get("deptCode"))==0){
            if("S".compareTo(dRec.get("statusStock").trim())==0 || "R".compareTo(dRec.get("statusStock").trim())==0){
                   found=true;
                   lastRecivedDate= dRec.get("receiveDate");
                   lastSendDate = dRec.get("sendDate");
            }
        }else{
            break;
        }
        ok = dRec.next();
    }
    return found;
  }

    /**
     * True once any row of deptCode with this docCode has status "S"; the seek key is
     * "S"+deptCode, and the scan stops at the first row of another department.
     */
    public boolean isRemainDocInStockDepart(String deptCode,String docCode)throws Exception{
        System.out.println(" ... inner isRemainDocInStockDepart : "+deptCode+"docCode = "+docCode);
        boolean ok = false;
        boolean isRemain = false;
	    Mrecord deptRec = CFile.opens("stockdepart@insuredocument");
        String key = "S"+deptCode;
        ok = deptRec.equalGreat(key);
        while(ok){
            if(deptCode.compareTo(deptRec.get("deptCode").trim())==0){
                if(deptRec.get("docCode").compareTo(docCode)==0){
                    isRemain = "S".compareTo(deptRec.get("statusStock").trim()) == 0;
                    if(isRemain) break;
                }
            }else{
                break;
            }
            ok=deptRec.next();
        }
	    return isRemain;
    }

    /**
     * Same check as the two-argument form, with the status letter supplied by the caller as both
     * seek prefix and expected statusStock.
     */
    public boolean isRemainDocInStockDepart(String deptCode,String docCode,String status)throws Exception{
        System.out.println(" ... inner isRemainDocInStockDepart : "+deptCode+"docCode = "+docCode+" status : "+status);
        boolean ok = false;
        boolean isRemain = false;
	    Mrecord deptRec = CFile.opens("stockdepart@insuredocument");
        String key = status+deptCode;
        ok = deptRec.equalGreat(key);
        while(ok){
            if(deptCode.compareTo(deptRec.get("deptCode").trim())==0){
                if(deptRec.get("docCode").compareTo(docCode)==0){
                    isRemain = status.compareTo(deptRec.get("statusStock").trim()) == 0;
                    if(isRemain) break;
                }
            }else{
                break;
            }
            ok=deptRec.next();
        }
	    return isRemain;
  }

    /**
     * Same check for status "W".
     */
    public boolean isRemainPackingInStockDepart(String deptCode,String docCode)throws Exception{
        System.out.println(" ... inner isRemainDocInStockDepart : "+deptCode+"docCode = "+docCode);
        boolean ok = false;
        boolean isRemain = false;
        Mrecord deptRec = CFile.opens("stockdepart@insuredocument");
      
        String key = "W"+deptCode;
            
        ok = deptRec.equalGreat(key);
        while(ok){
            if(deptCode.compareTo(deptRec.get("deptCode").trim())==0){
                if(deptRec.get("docCode").compareTo(docCode)==0){
                    isRemain = "W".compareTo(deptRec.get("statusStock").trim()) == 0;
                    if(isRemain) break;
                }
            }else{
                break;
            }
            ok=deptRec.next();
        }
	    return isRemain;
    }

}
