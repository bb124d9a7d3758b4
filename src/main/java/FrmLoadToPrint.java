/*
 * Builds and shows a fixed-layout Mframe window. Its top row has a date field, a build button and
 * two count fields. Below that are a second date field, a load button and an eight-column table
 * whose first column is a check box, with delete, print and save buttons around it. panel_0
 * creates every component, gives it pixel bounds and registers it with addcom, and the constructor
 * calls it before making the frame visible. Nothing in this class reacts to input; it only lays
 * out the screen.
 */
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import manit.Dfield;
import manit.M;
import manit.Mborder;
import manit.Mframe;
import manit.Mtable;
import manit.Nfield;
import manit.Tfield;

/**
 * <p>Description: load เพื่อปริ้น</p>
 */
class FrmLoadToPrint extends Mframe {
  /**
   * The components in the top row (y 22 to 58) sit inside the etched border drawn by lbFrame1; the
   * remaining fields belong to the middle row, the table and the bottom buttons, and all of them
   * are placed in panel_0.
   */
  JLabel lbPeriodDate;
  Dfield dfPeriod;
  JButton btBuild;
  JLabel lbTotal;
  Nfield nfTotalRecord;
  JLabel lbPrint;
  Nfield nfPrint;
  JLabel lbPrintDate;
  JLabel lbFrame1;
  /**
   * dfPrint is the second date field, at the right of the middle row next to lbPrintDate.
   */
  Dfield dfPrint;
  JLabel lbNOPrint;
  Nfield nfForPrint;
  JButton btLoadToPrint;
  /**
   * tbDataToPrint holds one row per item, and only its first column, a check box, is marked
   * editable.
   */
  Mtable tbDataToPrint;
  JButton btDel;
  JLabel lbForPrint;
  Nfield nfTotPrint;
  JButton btPrint;
  JButton btSave;

  /**
   * Creates each component, gives it fixed pixel bounds with setBounds and adds it with addcom.
   */
  void panel_0 () {
    lbPeriodDate = new JLabel(M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00a7\u00c7\u00b4"));
    lbPeriodDate.setBounds(31,22,80,34);
    addcom(lbPeriodDate,0);
    // Dfield(true) is used for both date fields, dfPeriod and dfPrint.
    dfPeriod = new Dfield(true);
    dfPeriod.setBounds(109,24,106,34);
    addcom(dfPeriod,0);
    btBuild = new JButton(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1"));
    btBuild.setBounds(220,24,105,34);
    addcom(btBuild,0);
    lbTotal = new JLabel(M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d1\u00e9\u00a7\u00cb\u00c1\u00b4"));
    lbTotal.setBounds(471,24,150,34);
    addcom(lbTotal,0);
    nfTotalRecord = new Nfield(0);
    nfTotalRecord.setBounds(610,24,85,34);
    addcom(nfTotalRecord,0);
    lbPrint = new JLabel(M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00be\u00d4\u00c1\u00be\u00ec"));
    lbPrint.setBounds(723,24,155,34);
    addcom(lbPrint,0);
    nfPrint = new Nfield(0);
    nfPrint.setBounds(870,24,85,34);
    addcom(nfPrint,0);
    lbPrintDate = new JLabel(M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00be\u00d4\u00c1\u00be\u00ec"));
    lbPrintDate.setBounds(796,115,80,34);
    addcom(lbPrintDate,0);
    // lbFrame1 has no text and only draws the etched border; its bounds (15,10 to 990,72) enclose
    // the top-row components, which run from x 31 to 955.
    lbFrame1 = new JLabel();
    lbFrame1.setBorder(Mborder.hiEtch());
    lbFrame1.setBounds(15,10,975,62);
    addcom(lbFrame1,0);
    dfPrint = new Dfield(true);
    dfPrint.setBounds(886,114,106,34);
    addcom(dfPrint,0);
    lbNOPrint = new JLabel(M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00be\u00d4\u00c1\u00be\u00ec"));
    lbNOPrint.setBounds(18,115,146,32);
    addcom(lbNOPrint,0);
    nfForPrint = new Nfield(0);
    nfForPrint.setBounds(181,114,102,34);
    addcom(nfForPrint,0);
    btLoadToPrint = new JButton(M.stou("Load \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
    btLoadToPrint.setBounds(293,113,144,34);
    addcom(btLoadToPrint,0);

    // colNames, editable, initialValues, the setCellEditor calls and the setColumnWidth calls are
    // all indexed 0 to 7 for the same eight columns, so adding or moving a column means changing
    // every one of them together.
    String[] colNames = {M.stou("\u00be\u00d4\u00c1\u00be\u00ec"),
              M.stou("\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2 \u00cf"),
              M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec"),
              M.stou("\u00a7\u00c7\u00b4\u00aa\u00d3\u00c3\u00d0"),
              M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"),
              M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5 \u00bc\u00d9\u00e9\u00e0\u00ba\u00d4\u00a1"),
              M.stou("\u00b5\u00d3\u00e1\u00cb\u00b9\u00e8\u00a7"),
              M.stou("\u00e0\u00c5\u00a2\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00b9\u00d3\u00ca\u00e8\u00a7")};
    // The flags passed to setEditable mark only column 0, the check box, as editable; the other
    // seven columns get editors but are flagged false.
    boolean[] editable = {true,false,false,false,false,false,false,false};
    // These are the default values for initRow: column 0 starts checked with Boolean true, column
    // 4 starts at "0" to match its Nfield editor, and the text columns start empty.
    Object[] initialValues = {new Boolean(true),"","","","0","","",""};
    tbDataToPrint = new Mtable(colNames);
    tbDataToPrint.setCellEditor(0,new JCheckBox());
    tbDataToPrint.setCellEditor(1,new Tfield());
    tbDataToPrint.setCellEditor(2,new Tfield());
    tbDataToPrint.setCellEditor(3,new Tfield());
    tbDataToPrint.setCellEditor(4,new Nfield(0));
    tbDataToPrint.setCellEditor(5,new Tfield());
    tbDataToPrint.setCellEditor(6,new Tfield());
    tbDataToPrint.setCellEditor(7,new Tfield());
    // The eight widths add up to 1078 pixels (54+139+104+87+113+243+179+159), just under the
    // table's 1080-pixel width set below.
    tbDataToPrint.setColumnWidth(0,54);
    tbDataToPrint.setColumnWidth(1,139);
    tbDataToPrint.setColumnWidth(2,104);
    tbDataToPrint.setColumnWidth(3,87);
    tbDataToPrint.setColumnWidth(4,113);
    tbDataToPrint.setColumnWidth(5,243);
    tbDataToPrint.setColumnWidth(6,179);
    tbDataToPrint.setColumnWidth(7,159);
    tbDataToPrint.setEditable(editable);
    tbDataToPrint.initRow(initialValues);
    tbDataToPrint.setBounds(6,202,1080,442);
    addcom(tbDataToPrint,0);
    // btDel, lbForPrint and nfTotPrint form a row just above the table, which starts at y 202.
    btDel = new JButton(M.stou("\u00c5\u00ba"));
    btDel.setBounds(745,163,40,32);
    addcom(btDel,0);
    lbForPrint = new JLabel(M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
    lbForPrint.setBounds(797,161,111,31);
    addcom(lbForPrint,0);
    nfTotPrint = new Nfield(0);
    nfTotPrint.setBounds(887,159,104,31);
    addcom(nfTotPrint,0);
    // btPrint and btSave sit below the table, whose bottom edge is at y 644 (202 + 442).
    btPrint = new JButton(M.stou("\u00be\u00d4\u00c1\u00be\u00ec\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00c2\u00d7\u00b9\u00c2\u00d1\u00b9\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2"));
    btPrint.setBounds(412,650,266,39);
    addcom(btPrint,0);
    btSave = new JButton(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a2\u00e9\u00d2\u00e1\u00bf\u00e9\u00c1\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00c2\u00d7\u00b9\u00c2\u00d1\u00b9\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2"));
    btSave.setBounds(684,651,309,38);
    addcom(btSave,0);
    // Sets the frame size last, after all components have been added.
    this.setBounds(0,0,1021,729);
  }

  /**
   * The title string goes to Mframe, and panel_0 must run before setVisible so that the frame is
   * shown with all its components in place.
   */
  FrmLoadToPrint () {
    super("FrmLoadToPrint");
    panel_0();
    this.setVisible(true);
  }

  /**
   * Starts the screen on its own; the constructor makes it visible.
   */
  public static void main (String[] args) {
    new FrmLoadToPrint();
  }
}
