/*
 * Tests the single LooperStackMonitor.INSTANCE: an agent started with onAgentStart samples the
 * main thread's stack on the LooperProvider looper, takeSnapshots hands over the samples and stops
 * sampling, and postStackAnalysis turns samples into stack or method costs for a callback. Time
 * moves only through Robolectric's looper clock, so sample counts are exact. Every callback writes
 * a string into got, and each test compares got with the expected list.
 */
package com.tencent.qapmsdk.base.looper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.tencent.qapmsdk.base.callback.StackCountCallback;
import com.tencent.qapmsdk.base.callback.StackTraceCallback;
import com.tencent.qapmsdk.base.model.StackFrameSample;
import com.tencent.qapmsdk.common.looper.LooperProvider;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LooperStackMonitorTest {
    private final LooperStackMonitor m = LooperStackMonitor.INSTANCE;
    private final Looper looper = LooperProvider.INSTANCE.getLooper();
    private final List<String> got = new ArrayList<>();
    /**
     * Only the top frame, the stage and the cost are recorded.
     */
    private final StackTraceCallback traceCb = (st, stage, cost) -> got.add(st[0] + " " + stage + " " + cost);
    private final StackCountCallback countCb = new StackCountCallback() {
        public void onMethodCost(String method, long start, long end) { got.add(method + " " + start + "-" + end); }
        public void onAnalysisEnd() { got.add("end"); }
    };

    // The monitor is one object for all tests and Robolectric empties its looper after each: stop it.
    @Before public void reset() {
        m.takeSnapshots(AgentType.AGENT_PAGE);
        m.takeSnapshots(AgentType.AGENT_START_UP);
        m.onAgentStart(AgentType.AGENT_LOOPER);
        m.takeSnapshots(AgentType.AGENT_LOOPER);
    }

    // Moves the monitor's clock on from another thread while the main thread waits in join, so
    // every sample of the main thread is the same stack.
    private void run(int times, long ms) throws InterruptedException {
        Thread main = Thread.currentThread();
        // The helper thread spins until the caller sits in join, so every sample of the caller is
        // taken at one stack.
        Thread t = new Thread(() -> {
            while (main.getState() != Thread.State.WAITING) Thread.onSpinWait();
            // Each idleFor call moves the looper clock by ms and runs the tasks that fall due in
            // that span.
            for (int i = 0; i < times; i++) shadowOf(looper).idleFor(ms, TimeUnit.MILLISECONDS);
        });
        t.start();
        t.join();
    }

    private void analyse(AgentType type, StackFrameSample... s) {
        // The looper agent reports through traceCb and every other agent through countCb; 1000 and
        // 1450 are the span the method costs are measured in, and idle runs the posted analysis.
        m.postStackAnalysis(new Vector<>(Arrays.asList(s)), type, type == AgentType.AGENT_LOOPER ? traceCb : countCb, 1000, 1450);
        shadowOf(looper).idle();
    }

    /**
     * Frames are listed top first, and frame n has class app.C<n> and line n; the second argument,
     * st, is printed where the stage goes.
     */
    private static StackFrameSample s(int... lines) {
        StackTraceElement[] e = new StackTraceElement[lines.length];
        for (int i = 0; i < lines.length; i++) e[i] = new StackTraceElement("app.C" + lines[i], "m", "C.java", lines[i]);
        return new StackFrameSample(e, "st");
    }

    @Test public void looperAgentSamplesMainThreadAndReportsStack() throws Exception {
        m.onAgentStart(AgentType.AGENT_LOOPER);
        m.setStage("menu");
        run(4, 52);
        Vector<StackFrameSample> samples = m.takeSnapshots(AgentType.AGENT_LOOPER);
        assertEquals(4, samples.size());
        StackTraceElement[] st = samples.get(0).getStackTraceElement();
        // One frame of the sampled stack is this test method, so the samples come from the test
        // thread.
        assertTrue(Arrays.stream(st).anyMatch(e -> e.getMethodName().startsWith("looperAgentSamples")));
        analyse(AgentType.AGENT_LOOPER, samples.toArray(new StackFrameSample[0]));
        assertEquals(List.of(st[0] + " menu 208"), got); // 4 hits x 52 ms
    }

    @Test public void takingLooperSnapshotsStopsSampling() throws Exception {
        m.onAgentStart(AgentType.AGENT_LOOPER);
        run(2, 52);
        assertEquals(2, m.takeSnapshots(AgentType.AGENT_LOOPER).size());
        run(3, 52);
        // Sampling stopped at the first takeSnapshots, so the three later steps add nothing and
        // the fresh start has no samples yet.
        m.onAgentStart(AgentType.AGENT_LOOPER);
        assertEquals(0, m.takeSnapshots(AgentType.AGENT_LOOPER).size());
    }

    @Test public void pageAgentStopsSamplingAfterTenSeconds() throws Exception {
        m.onAgentStart(AgentType.AGENT_PAGE);
        // One 12 s step runs past the 10 s stop, so the count shows where sampling ended rather
        // than 12000 / 100.
        run(1, 12000);
        assertEquals(99, m.takeSnapshots(AgentType.AGENT_PAGE).size()); // one per 100 ms until the stop
    }

    @Test public void pageAgentReportsMethodCostsThenEndOnce() throws Exception {
        m.onAgentStart(AgentType.AGENT_PAGE);
        run(4, 100);
        Vector<StackFrameSample> samples = m.takeSnapshots(AgentType.AGENT_PAGE);
        analyse(AgentType.AGENT_PAGE, samples.toArray(new StackFrameSample[0]));
        // The analysis must finish with one end callback after every method cost.
        assertEquals("end", got.remove(got.size() - 1));
        assertFalse(got.isEmpty());
        // each frame was on all 4 samples: 1000 + 4 x 100 ms
        got.forEach(c -> assertTrue(c, c.endsWith(" 1000-1400")));
    }

    @Test public void looperModeReportsFrameCostAfterThreeSeconds() throws Exception {
        m.setCostCallback(cost -> got.add("cost " + cost));
        // The cost callback is expected to echo 16 once the looper agent has run for 3 s.
        m.setCurrentCost(16);
        m.onAgentStart(AgentType.AGENT_LOOPER);
        // 2999 ms is one short of 3 s, so nothing is reported until the next 1 ms step.
        run(1, 2999);
        assertEquals(List.of(), got);
        run(1, 1);
        assertEquals(List.of("cost 16"), got);
    }

    @Test public void pageAgentTakesOverFromLooperAgent() throws Exception {
        m.setCostCallback(cost -> got.add("cost " + cost));
        m.onAgentStart(AgentType.AGENT_LOOPER);
        run(1, 52);
        m.onAgentStart(AgentType.AGENT_PAGE);
        m.onAgentStart(AgentType.AGENT_LOOPER); // refused while a page agent runs
        // For the refused looper agent, takeSnapshots returns null rather than an empty vector.
        assertNull(m.takeSnapshots(AgentType.AGENT_LOOPER));
        run(1, 3000);
        assertEquals(List.of(), got); // no frame cost once the page agent runs
        assertEquals(1 + 30, m.takeSnapshots(AgentType.AGENT_PAGE).size()); // one per 100 ms
    }

    @Test public void stackCostIsSampleHitsTimesDelay() {
        StackFrameSample r = s(20, 10, 10); // recursion: one line at two depths
        analyse(AgentType.AGENT_LOOPER, r, r, r, r);
        analyse(AgentType.AGENT_LOOPER, s(1), s(2)); // no frame in 3 samples: middle one, all count
        // Each reported cost is a multiple of 52 ms: 208 = 4 × 52 and 104 = 2 × 52.
        assertEquals(List.of("app.C20.m(C.java:20) st 208", "app.C2.m(C.java:2) st 104"), got);
    }

    @Test public void methodCostsFollowRunsOfSamples() {
        // C33 is on every sample, so it spans the whole window 1000-1450. C22 and C11 are on the
        // first three only, giving 1000 + 3 × 100 = 1300. C44 and C55 each appear once and are not
        // reported. Costs come deepest frame first, then end.
        analyse(AgentType.AGENT_START_UP, s(11, 22, 33), s(11, 22, 33), s(11, 22, 33), s(44, 33), s(11, 55, 33));
        assertEquals(List.of("app.C33.m(C.java:33) 1000-1450", "app.C22.m(C.java:22) 1000-1300",
                "app.C11.m(C.java:11) 1000-1300", "end"), got);
    }
}
