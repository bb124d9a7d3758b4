package rte.bl.insuredocument.mail;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.Record;
import utility.cfile.CFile;

class MailTest {

	@BeforeAll
	static void pictures() {
		System.setProperty("manit.home", "target/classes");
	}

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		file("brafile@commontable", "branch=001;branchName=BKK;phoneNo=021234567");
	}

	/** A warning record of policy p due on date d: premium 12,500, branch 001. */
	static String warn(String p, String d, String more) {
		return "policyNo=" + p + ";dueDate=" + d + ";plan=N215;branch=001;typeOfPol=1;mode=1;payPeriod=562511;premium=000012500"
				+ ";money=000001000;tot_money=000002000;year=02;divYear=00;flag=P;loan=00000000;int_loan=0000000;effectiveDate=25500101"
				+ ";insureYear=06;payYear=06" + more;
	}

	static String pdfText(String path, int pages) throws Exception {
		try (PDDocument d = PDDocument.load(new File(path))) {
			assertEquals(pages, d.getNumberOfPages());
			return new PDFTextStripper().getText(d);
		}
	}

	@Test
	void warningLetterPdfShowsPolicyNameAndAmount() throws Exception {
		Record w = file("warn_warnopol255611@receipt", warn("71000001", "25561115", "")).copy();
		GenWarnPrintingPDF g = new GenWarnPrintingPDF(w, "Somchai Jaidee", new String[] {"1 Road", "Bangrak 10500"}, new String[] {"", "", ""});
		String text = pdfText(g.getFileName(), 2);
		assertTrue(text.contains("71000001") && text.contains("Somchai Jaidee") && text.contains("12,500.00"), text);
	}
}
