/*
 * Runs as a Task that writes admin numbers onto box records. params[0] must be a Vector of
 * String[] pairs {box key, admin number}. The Boolean from updateBoxNo returns with code 0, and an
 * exception message returns with code 2.
 */
package rte.bl.insuredocument.warehouse.box;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class  RteSaveIntoAdminBox   implements  Task {

	public Result execute(Object paramIn)   {
		if(  !(paramIn instanceof Object[] )    )
			return  new Result("Invalid Parameter  :  Object []" ,-1);
		try{
			System.out.println("  ============= RteSaveIntoAdminBox =============== ");
			Object[] params = (Object[])paramIn;
			Vector selectVec = (Vector)(params[0]);
				return new Result(new Boolean(updateBoxNo(selectVec)), 0);

		}catch(  Exception ex ){
				return new Result(ex.getMessage(), 2);
		}

	}

	public boolean updateBoxNo(Vector selectVec)throws Exception {

		// The result is false if any found box's update fails.
		// Missing boxes are only logged, and an empty vector returns true.
		boolean update = true;
		Mrecord boxf =  CFile.opens("box@warehouse");
		for(int i = 0; i < selectVec.size() ;i++ ){
			// Each element needs at least two entries; index 0 is matched with equal() on the
			// current key.
			String[] updateBox = (String[])selectVec.elementAt(i);
			boolean found = boxf.equal(updateBox[0]);
			if(found){
				boxf.set("adminNo",updateBox[1]) ;
				// update() sits before the && so that every found box is still written after an
				// earlier failure.
				update = boxf.update() && update ;
			}else{
				 System.out.println(" can't update box = " + updateBox[0]  +
				                    "  admin = " + updateBox[1] );
				                    }
		}
		return update ;
	}
}
