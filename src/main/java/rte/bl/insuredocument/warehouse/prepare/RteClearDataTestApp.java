/*
 * A command-line entry point with two jobs, chosen by the first argument. With "app" plus a year,
 * it deletes records from the yearly app files from that year up to the current year. It deletes
 * only records whose policyNo lies outside 80122001–80126600 and that sit in no box. With "rcp",
 * it prints the next RCP box run number without writing anything.
 */
package rte.bl.insuredocument.warehouse.prepare;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RteClearDataTestApp {
	public static void main(String[] arg) {
		System.out.println(" ---- >>> ddddd ");
		int countAp = 0;
		RteClearDataTestApp  d = new RteClearDataTestApp ();
		// At least one argument is required; "app" also reads a second argument, the starting
		// four-digit year.
		String  cmd  = arg[0];
		System.out.println( " -> jobCode "+arg[0] +" con :"+cmd.equals("app") );
		if(cmd.equals("app")) {
			String yy = arg[1];
			System.out.println( " -> year    "+yy);
			d.clearAppFile(yy);
		} else if(cmd.equals("rcp")) {
			displayGETBOX();
		} 
		
		
		
	}
	
	
	/**
	 * Returns the result of the last delete only, false when nothing was deleted or an exception
	 * was caught. Because this is a do-while, the given year is always checked first, e.g. "2021"
	 * with a current year of 2023 checks app2021, app2022 and app2023.
	 */
	public boolean clearAppFile(String yyyy) {
		boolean  isok = false;
		String pathExist = "";
		
		Mrecord app =null;
		try {
			// walk every year from the given one up to the current year
			do {
				pathExist=  "app"+ yyyy +"@warehouse";
				System.out.println( " ddd :" + CFile.isFileExist(pathExist ));
				if	( CFile.isFileExist( pathExist  )  ) {
					System.out.println( "  --- am 2: "  );
					app = CFile.opens ("app"+ yyyy +"@warehouse");
					app.start(4);
					System.out.println( "  --- am 1: "  );
					
					for (boolean bb1 = app.first(); bb1; bb1 = app.next() ) {
						// Policies inside the inclusive range 80122001–80126600 are kept; only
						// those compared below or above it are candidates.
						if ( 
						( M.cmps( app.get("policyNo"), "80122001")<0)	|| 
						( M.cmps( app.get("policyNo"), "80126600")>0)
						) {
							
							// A record counts as unboxed when curBox is all zeros or blank.
							if(M.cmps(app.get("curBox"),  "0000000")==0 ||
									app.get("curBox").trim().length() == 0) {
								System.out.println( " -->> delete Policy : "+app.get("policyNo") );
								 isok = app.delete();
							}
							
							
							
						}
					}
				
				} // end if ...
				
				// Advances the numeric year string by one, e.g. "2021" becomes "2022"; the loop
				// stops once it passes the first four characters of sysDate.
				yyyy = M.addnum(yyyy, "1");
				
			}   while(  ( M.cmps(yyyy, utility.support.DateInfo.sysDate().substring(0,4))  <= 0) );// end while year.
		
	    } catch(Exception  ex) { 
	    	ex.printStackTrace();
	    	isok = false;
	    	
	    	
	    }
		return isok;
		
		
	}
	
	
	 
	/**
	 * Works out the next run number like RteBox.getBoxNo, but only prints it. It walks the RCP
	 * records from the first key at or above "RCP" and keeps the last runNo. If that runNo starts
	 * with the current two-digit year it adds one; otherwise it starts over.
	 */
	public static void displayGETBOX() {
        String runno="00001",x="";
        String jobCode ="RCP" ;
        String ans = "RCP" ;
        try {
            Mrecord bf = CFile.openbuild("box@warehouse");
            boolean isfind =  bf.equalGreat(jobCode  );
            System.out.println(" isfind = " + isfind + " bf.get(runNo) = "+bf.get("runNo"));

            if ( isfind  &&  jobCode.equals(bf.get("jobCode")) ) {
                while ( isfind && jobCode.equals(bf.get("jobCode")) ) {
                    x=bf.get("runNo");
                    runno = x;
                    isfind = bf.next();
				} // end while loop.

               
                System.out.println(" runnnnn no = "+runno)     ;
                System.out.println(" con1 :"+   DateInfo.sysDate().substring(2,4));
                System.out.println(" con2 :"+   bf.get("runNo").substring(0,2));
               
                System.out.println(" con : "+  (  DateInfo.sysDate().substring(2,4).compareTo( bf.get("runNo").substring(0,2) ) !=0 )) ;

                // Example: sysDate year "24" with last runno "2400012" gives "RCP" plus the
                // incremented runno; a last runno of "2300099" instead falls through to the
                // restart below.
                if ( DateInfo.sysDate().substring(2,4).compareTo( runno.substring(0,2) ) !=0 )   {
                	isfind = false;                
                } else {
                    ans=ans +M.addnum(runno  , "1");   // bf.get("runNo") + 1
              } // end else  ...



               

                System.out.println(" isfind = " +isfind);
           } // end if runNo 
            

            // ans is still exactly "RCP" when no RCP record exists or the year changed, so a new
            // sequence yy+"00001" is built, e.g. "RCP2400001".
            if (ans.length() == jobCode.length()) {
                ans = ans + DateInfo.sysDate().substring(2,4)+"00001";
                System.out.println(" -- >> else Ans : "+ans);

            }

            System.out.println( "ANS :" + ans );

        
        }
		catch (Exception ex) { 
			ex.printStackTrace();
			
			
		}
	}// end method.
	
	

}
