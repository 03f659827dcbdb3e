// Stand-in for the chat SDK's core (com.peldavik.sdk.chat.core; no Maven artifact under this renamed package; a chat
// service). Setting the user keeps the account on the device and answers on the main thread; nothing is sent.
package com.peldavik.sdk.chat.core;

import android.os.Handler;
import android.os.Looper;

import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;

public class PeldavikCore {

    private static PeldavikAccount account;

    public static SetUserBuilder setUser(String userId, String userKey) {
        return new SetUserBuilder(userId);
    }

    public static class SetUserBuilder {
        private final String userId;
        private String username;
        private String avatarUrl;

        SetUserBuilder(String userId) {
            this.userId = userId;
        }

        public SetUserBuilder withUsername(String username) {
            this.username = username;
            return this;
        }

        public SetUserBuilder withAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public void save(final SetUserListener listener) {
            account = new PeldavikAccount(userId, username, avatarUrl);
            final PeldavikAccount saved = account;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(saved);
                }
            });
        }
    }

    public interface SetUserListener {
        void onSuccess(PeldavikAccount account);

        void onError(Throwable throwable);
    }
}
