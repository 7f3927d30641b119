package unnamed;

/**
 * One message of the voice chat: what was recognised, keyed by the time its utterance began (the
 * recogniser's partial results update the same message).
 */
public class ChatMessageBean {
    private final long timeStamp;
    private String content;

    public ChatMessageBean(long timeStamp, String content) {
        this.timeStamp = timeStamp;
        this.content = content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
