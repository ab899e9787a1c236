package com.heytap.mcssdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.bean.MInteractionBean;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DataMessageDispatcherTest {

    @Test
    public void aDataMessageReachesTheCallbackOnTheAgentBracketedWorkerRunOthersAreDropped() throws Exception {
        ConfigModel.getInstance().setOpenThread(true);
        List<String> received = new CopyOnWriteArrayList<>();
        MInteractionBean[] record = new MInteractionBean[1];
        CountDownLatch done = new CountDownLatch(1);
        DataMessage message = new DataMessage();
        message.setContent("order 7 shipped");
        BaseMode notification = new BaseMode() {
            @Override
            public int getType() {
                return 4098;
            }
        };
        c dispatcher = new DataMessageDispatcher();

        dispatcher.a(null, null, (ctx, m) -> received.add("null"));
        dispatcher.a(null, notification, (ctx, m) -> received.add("other"));
        dispatcher.a(null, message, (ctx, m) -> {
            record[0] = ThreadProcessor.getMThreadEvent(Thread.currentThread().getId());
            received.add(Thread.currentThread().getName() + ":" + m.getContent());
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("mcssdk-worker:order 7 shipped"), received);
        assertNotNull(record[0]);
        assertEquals("mcssdk-worker", record[0].getThreadName());
    }
}
