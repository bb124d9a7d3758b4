/*
 * Resolves a policy number to a person's display name. execute accepts only a String key and
 * passes it to getDetail, which looks the key up in three policy master files in turn and then
 * reads the matching name record. The result is the formatted name with status 0, or the exception
 * message with status 1.
 */
package rte.bl.insuredocument.warehouse.chg;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteDocSCh implements Task{


		public Result execute(Object arg) {
			try{
				// Any non-String argument is turned into an exception, so the caller gets status 1
				// with the "Invalid Parameter!!" message.
				if(! (arg instanceof String)){
					throw new Exception("Invalid Parameter!!");
				}
				String where = (String)arg;
				String ar = getDetail(where);
				
				return new Result(ar,0);
			}
			catch(Exception e){
				return new Result(e.getMessage(),1);
			}
		}
		public String getDetail(String whlno) throws Exception
		{	String name = "";
			Mrecord rel = CFile.opens("indmast@mstpolicy");
			System.out.println(" 111 ");
			// The lookup order is indmast, then ordmast, then whlmast, and the first file holding
			// the key supplies nameID; later files are opened only on a miss.
			if (rel.equal(whlno))
				{name = rel.get("nameID");}
			else {
				Mrecord rel4 = CFile.opens("ordmast@mstpolicy");
				System.out.println(" -- >> 1 ");
				if (rel4.equal(whlno))
					{name = rel4.get("nameID");}
					else {
						Mrecord rel5 = CFile.opens("whlmast@mstpolicy");
						System.out.println(" -- >> 2 ");
						if (rel5.equal(whlno))
							{name = rel5.get("nameID");}
					}
		}System.out.println(" -- >> 1 ");
			String strpname = "";
			Mrecord rel1 = CFile.opens("name@mstperson");
				// When no name record matches, strpname stays empty and the empty string is
				// returned with status 0.
				if(rel1.equal(name))
					strpname = Prename.getAbb(rel1.get("preName").trim()) +   " " +  rel1.get("firstName") + "   " +  rel1.get("lastName").trim();
			System.out.println("ar is:" + strpname);  
			return strpname;
		}
}
