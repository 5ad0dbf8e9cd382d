// Stand-in for Facebook Account Kit's login result, handed back by the stand-in login screen
// (ui.AccountKitActivity): an authorization code, a cancellation or an error.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {

    private final String authorizationCode;
    private final boolean cancelled;
    private final AccountKitError error;

    public AccountKitLoginResult(String authorizationCode, boolean cancelled, AccountKitError error) {
        this.authorizationCode = authorizationCode;
        this.cancelled = cancelled;
        this.error = error;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public AccountKitError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorizationCode);
        dest.writeInt(cancelled ? 1 : 0);
        dest.writeString(error == null ? null : error.getErrorType().name());
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String code = in.readString();
            boolean cancelled = in.readInt() != 0;
            String errorType = in.readString();
            return new AccountKitLoginResult(code, cancelled,
                    errorType == null ? null : new AccountKitError(AccountKitError.Type.valueOf(errorType)));
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
