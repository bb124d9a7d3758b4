/*
 * Dispatches complaint operations to ComplainData by the first character of the action code. 'I'
 * inserts and 'E' updates from a record buffer plus attachments. 'L' lists and returns the temp
 * file name, 'D' deletes, 'A' loads attachments or process entries, 'C' moves a record and 'P'
 * inserts process entries. Any exception returns status 2 with its message.
 */
package rte.bl.insuredocument.confirm;

import java.util.Vector;

import manit.M;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.insuredocument.TempMasicFile;

public class RteComplainData implements Task{
		
		public RteComplainData() {}
		
		public Result execute (Object parameter)
		{
			if (! (parameter instanceof Object []))
				return new Result ("Invalid Parameter  : Object [] {action, buffer," +
				"Vector,flagRecord}", -1);
			Object [] paras = (Object []) parameter;
			
			try
			{
				String actionMode = (String)paras[0];
				ComplainData crzdt = new ComplainData();						
				if( actionMode.charAt(0) == 'I' || actionMode.charAt(0) == 'E')
				{				
					byte[] buffer = (byte[]) paras[1];					
					Vector vtAttach = (Vector)paras[2];
					String flagRecord = (String)paras[3];
					if(actionMode.charAt(0) == 'I')						
						crzdt.insertComplainData(buffer,vtAttach,flagRecord);
					else if (actionMode.charAt(0) == 'E')				
						crzdt.updateComplainData(buffer,vtAttach,flagRecord);
				}
				else if(actionMode.charAt(0) == 'L')
				{
					// Here the second and third parameters are a user name and a numeric type
					// string, not a buffer and a vector.
					String user = (String) paras[1];
					int type = M.ctoi((String) paras[2]);
					
					TempMasicFile temp = crzdt.getAllDataComplain(user, type);
					return new Result(temp.name(), 0);					
				}
				else if(actionMode.charAt(0) == 'D')
				{
					byte[] buffer = (byte[]) paras[1];
					String userName = (String) paras[2];
					crzdt.deleteComplain(buffer,userName);
				}
				else if (actionMode.charAt(0) == 'A')
				{
					String complainNo = (String) paras[1];
					String fileNo = (String) paras[2];
					String mode = (String) paras[3];
					// A sub-mode other than 'A' or 'P' returns nothing special and ends with the
					// default status 0.
					if( mode.charAt(0) == 'A')
					{
						Vector s = crzdt.loadAttachment(complainNo, fileNo);
						return new  Result(s,0);
					}
					else if( mode.charAt(0) == 'P')
					{
						Vector s = crzdt.loadProcess(complainNo, fileNo);
						return new  Result(s,0);
					}
				}
				else if(actionMode.charAt(0) == 'C')
				{
					byte[] buffer = (byte[]) paras[1];					
					crzdt.moveToComplain(buffer);
				}
				else if(actionMode.charAt(0) == 'P')
				{
					Vector vtProcess = (Vector) paras[1] ;
					crzdt.insertProcess(vtProcess);
				}
			}//try
			catch (Exception e)
			{
				return new Result (e.getMessage(), 2);
			}	
			return new Result ("", 0);
		}//execute
	}//class
