package cn.dorteza.yddstation.utils.google.display.log;

/**
 * The interface for the nodes in the logging chain.
 *
 */
public interface LogNode {

    /**
     * Each node receives the priority, tag, message and throwable of one log call.
     */
    public void println(int priority, String tag, String msg, Throwable tr);

}
