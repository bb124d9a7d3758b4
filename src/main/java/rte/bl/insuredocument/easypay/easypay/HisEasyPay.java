/*
 * Returns the full history of one policy from hissmrtcard@newservice as a Vector of record byte
 * arrays. execute casts the parameter to the policy number and passes it to search. search scans
 * key 1 from that number while policyNo still matches and copies each entry through an
 * Rhissmrtcard layout. A policy with no entries gives an empty Vector with status 0, and any
 * exception gives its message with status -1.
 */
package rte.bl.insuredocument.easypay.easypay;

import java.util.Vector;

import layout.insuredocument.Rhissmrtcard;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

public class HisEasyPay implements Task{

    public HisEasyPay()
    {
    }

    public Result execute(Object parameter)
    {
        String pno;
        try
        {
            pno = (String)parameter;
            Vector b = search(pno);
            return new Result (b,0);
        } catch (Exception e)
        {
            return new Result (e.getMessage(),-1);
        }
    }
//---------------------------------------------------------------------------//
    private Vector search(String pno)throws Exception
    {
        Mrecord presmartCard;
        Rhissmrtcard hisRec;
        boolean crt;
        byte[] data;

        Vector b = new Vector();

        presmartCard = Masic.opens("hissmrtcard@newservice");

        presmartCard.start(1);
        crt = presmartCard.great(pno);
        while(crt && presmartCard.get("policyNo").equals(pno))
        {
            // Each entry's bytes pass through Rhissmrtcard via setRecord and getBytes, so every
            // element takes that layout's byte form; entries are added in key order.
            data = (presmartCard.record()).getBytes();
            hisRec = new Rhissmrtcard();
            hisRec.setRecord(data);
            b.addElement(hisRec.getBytes());

            crt = presmartCard.next();
        }
        return b;
    }
}
