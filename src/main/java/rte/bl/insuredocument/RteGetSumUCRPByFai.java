/*
 * Checks that the parameter is an Object[], passes its first four strings to
 * UCRPReport.sumUCRPByFai, and returns the resulting temporary file's name with code 0, or the
 * exception message with code 1.
 */
package rte.bl.insuredocument;

import manit.rte.Result;
import manit.rte.Task;

public class RteGetSumUCRPByFai
    implements Task
{
	 
            public RteGetSumUCRPByFai() {}

            public Result execute(Object parameter)
            {
                       if(!(parameter instanceof Object[]))
        return new Result("Invalid Parameter  : Object [] ", -1);
                           Object params[] = (Object[])parameter;
                           try
                           {
                                   // Only the temp file's name goes back to the caller, which must
                                   // open the file by name to read the sums.
                                   TempMasicFile tmp = (new UCRPReport()).sumUCRPByFai((String)params[0], (String)params[1], (String)params[2], (String)params[3]);
                                   return new Result(tmp.name(), 0);
                           }
                           catch(Exception ex)
                           {
                                   return new Result(ex.getMessage(), 1);
                           }
                       }

        }
