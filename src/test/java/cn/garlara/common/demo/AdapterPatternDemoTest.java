package cn.garlara.common.demo;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AdapterPatternDemoTest {

    @Test
    public void cookerRunsOnTheChineseSupplyThroughTheAdaptor() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            AdapterPatternDemo.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("220V接通电源，开始工作...\n开始做饭了...\n", out.toString("UTF-8").replace("\r", ""));
    }
}
