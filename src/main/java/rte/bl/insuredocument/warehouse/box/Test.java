package rte.bl.insuredocument.warehouse.box;

/**
 * Prints true when args[0] occurs within "XMS", including an empty argument, and prints false
 * otherwise.
 */
class Test { 
	public static void main(String args []) throws Exception {
		if("XMS".indexOf(args[0]) >= 0)
			System.out.println(true) ;
		else
			System.out.println(false) ;
	}   
}
