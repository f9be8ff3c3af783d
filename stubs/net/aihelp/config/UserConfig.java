/*
 * Stand-in for AIHelp's UserConfig (net.aihelp.config): the user the support desk talks to.
 */
package net.aihelp.config;

public class UserConfig {
    private final String userName;
    private final String userId;
    private final String userTags;
    private final String customData;
    private final String serverId;

    private UserConfig(Builder builder) {
        userName = builder.userName;
        userId = builder.userId;
        userTags = builder.userTags;
        customData = builder.customData;
        serverId = builder.serverId;
    }

    @Override
    public String toString() {
        return "user=" + userId + " name=" + userName + " tags=" + userTags + " server=" + serverId + " data=" + customData;
    }

    public static class Builder {
        private String userName;
        private String userId;
        private String userTags;
        private String customData;
        private String serverId;

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
