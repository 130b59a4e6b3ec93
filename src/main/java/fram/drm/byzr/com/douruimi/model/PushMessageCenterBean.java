/*
 * Summarizes the message center. For each of the member and system channels it holds a list of
 * latest messages and a separate unread count. The counts are stored apart from the lists, so a
 * count need not equal its list's size, and neither is derived from the other. The two message
 * classes have identical fields but remain separate types.
 */
package fram.drm.byzr.com.douruimi.model;

import java.util.List;

/**
 * Latest messages and unread counts of the user and system channels.
 */
public class PushMessageCenterBean {

    private List<MemberMessageBean> memberMessage;
    private int memberCount;
    private List<SystemMessageBean> systemMessage;
    private int systemCount;

    public List<MemberMessageBean> getMemberMessage() {
        return memberMessage;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<SystemMessageBean> getSystemMessage() {
        return systemMessage;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public static class MemberMessageBean {
        private String createTime;
        private String content;

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }

    public static class SystemMessageBean {
        private String createTime;
        private String content;

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
