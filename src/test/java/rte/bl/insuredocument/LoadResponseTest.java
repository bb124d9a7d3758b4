package rte.bl.insuredocument;

import static org.junit.jupiter.api.Assertions.*;
import static utility.cfile.TestFiles.*;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import manit.M;
import manit.MasicInputStream;
import manit.Mrecord;
import utility.cfile.CFile;
import utility.mis.MisDBFnc;
import utility.rteutility.PublicRte;
import utility.support.Assemble;
import utility.support.DateInfo;

public class LoadResponseTest {

	static final String TODAY = DateInfo.sysDate(), YEAR = TODAY.substring(0, 4), LAST = M.subnum(YEAR, "1");

	@BeforeEach
	void root() throws Exception {
		freshRoot();
		PublicRte.setRemote(false);
	}

	/** Runs the report through FileMaker; its status, then its rows read back in the layout spec ("f:w ..."), picked fields trimmed. */
	static String report(String cls, String spec, String pick, String... args) throws Exception {
		Object[] p = new Object[args.length + 4];
		System.arraycopy(new Object[] {"false", "appserv", "rte.bl.insuredocument." + cls, "rptinsure"}, 0, p, 0, 4);
		System.arraycopy(args, 0, p, 4, args.length);
		String stream = (String) PublicRte.getResult("blservice", "rte.FileMaker", p).value();
		Mrecord st = CFile.openbuild("reportstatus@appserv");
		for (int i = 0; i < 200 && !st.equal(stream); i++)
			Thread.sleep(25);
		StringBuilder b = new StringBuilder(st.get("status"));
		if (b.charAt(0) != '1')
			return b.toString();
		TempMasicFile t = new TempMasicFile("rptinsure", manit.Layout.parse(spec));
		t.buildTemp();
		new Assemble().getFile(new MasicInputStream(stream), t);
		for (boolean ok = t.first(); ok; ok = t.next()) {
			b.append(';');
			for (String f : pick.split(","))
				b.append(t.get(f).trim()).append(f.equals(pick.substring(pick.lastIndexOf(',') + 1)) ? "" : "|");
		}
		return b.toString();
	}

	/** Rider-offer responses of last year and this year in the MIS database, with their masters and change files. */
	public static void responses() throws Exception {
		try (Connection c = MisDBFnc.getConnMIS()) {
			String sql = new String(LoadResponseTest.class.getResourceAsStream("/mis-campaign.sql").readAllBytes(), StandardCharsets.UTF_8);
			for (String s : sql.replaceAll("(?m)^--.*$", "").split(";"))
				if (!s.isBlank())
					c.createStatement().execute(s);
			for (String y : new String[] {LAST, YEAR}) {
				if (!sql.contains("riderresponse" + y))
					c.createStatement().execute("CREATE TABLE IF NOT EXISTS riderresponse" + y + " LIKE riderresponse2568");
				c.createStatement().execute("DELETE FROM riderresponse" + y);
			}
			String[][] rows = {{LAST, LAST + "1205103000", "20000001"}, {YEAR, YEAR + "0105093000", "20000002"}, {YEAR, YEAR + "0110080000", "20000003"},
					{YEAR, YEAR + "0301080000", "20000004"}};
			for (String[] r : rows) {
				PreparedStatement ps = c.prepareStatement("insert into riderresponse" + r[0] + " (submitDate, policyNo, preName, firstName, lastName) values (?, ?, ?, ?, ?)");
				ps.setString(1, r[1]);
				ps.setString(2, r[2]);
				ps.setString(3, "Mr");
				ps.setString(4, "Name" + r[2].substring(7));
				ps.setString(5, "Dee");
				ps.executeUpdate();
			}
		}
		String e = ";planCode=P1;insuredAge=30;nameID=N1;effectiveDate=" + M.subnum(YEAR, "5") + "0101";
		file("ordmast@mstpolicy", "policyNo=20000001" + e, "policyNo=20000002" + e, "policyNo=20000003" + e);
		for (String f : new String[] {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "name@mstperson", "person@mstperson", "chg" + LAST + "@warehouse"})
			file(f);
		file("planspec@mstplan", "plan=P1;endowmentYear=20");
		file("chg" + YEAR + "@warehouse", "policyNo=20000002;periodic=" + YEAR + "0105;hcode=A6;curBox=5700001;putOnDate=" + YEAR + "0107;status=1",
				"policyNo=20000003;periodic=" + YEAR + "0110;hcode=A6;curBox=5700002;putOnDate=" + YEAR + "0111;status=-", "policyNo=20000003;periodic=" + YEAR + "0110;hcode=A1;curBox=5700003");
	}

	@Test
	void responsesOfBothYearsWithTheirChangeRecord() throws Exception {
		responses();
		String spec = "keyTime:14 policyNo:8 preName:20 firstName:30 lastName:30 submitDate:8 blife:2 curBox:7 putOnDate:8 his:1";
		assertEquals("1;20000001|Name1|" + LAST + "1205|0000000|0;20000002|Name2|" + YEAR + "0105|5700001|1;20000003|Name3|" + YEAR + "0110|-|1",
				report("RteLoadResponse", spec, "policyNo,firstName,submitDate,curBox,his", YEAR + "02", LAST + "12", YEAR + "02", "", "N"));
	}

	@Test
	void inForcePoliciesOfARangeWithTheirBoxOfBranch1230() throws Exception {
		file("forcepolicy@insuredocument", "policyNo=20000001;searchDate=" + YEAR + "0105;policyType=O;life=25", "policyNo=20000001;searchDate=" + YEAR + "0201;policyType=O",
				"policyNo=20000002;searchDate=" + YEAR + "0105;policyType=I;life=30", "policyNo=20000003;searchDate=" + YEAR + "0105;policyType=O;life=35");
		file("app" + YEAR + "@warehouse", "policyNo=20000001;branch=1230;sysDate=" + YEAR + "0105;curBox=5700001", "policyNo=20000002;branch=1150;sysDate=" + YEAR + "0105;curBox=5700002");
		assertEquals("1;20000001|O|25|1|5700001;20000002|I|30|0|0000000", report("RteLoadinForcePolicy", "policyNo:8 policyType:1 life:3 his:1 curBox:7 date:8",
				"policyNo,policyType,life,his,curBox", "20000000", "20000002"));
		assertEquals("8", report("RteLoadinForcePolicy", "policyNo:8", "policyNo", "20000000"));
	}
}
