/*
 * Holds only an empty main method, so running it does nothing.
 */
package rte.bl.insuredocument.mail;

class GetPayBank
{  
  public static void main(String args[]) {
  }
}
