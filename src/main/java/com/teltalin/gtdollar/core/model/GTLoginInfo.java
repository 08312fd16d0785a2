/*
 * Carries login input in one of two forms: a social provider with its token, or email, mobile
 * code, phone, mobile token and password. The class is Cloneable and clone delegates to copy.
 * toString prints every field as name = value lines.
 */
package com.teltalin.gtdollar.core.model;

public class GTLoginInfo implements  Cloneable {

    //region Member variable
    private String email;
    private String phone;
    private String mobileCode;
    private String password;
    private String mobileToken;
    private String socialProvider;
    private String socialToken;
    //endregion

    public GTLoginInfo(String socialProvider,
                       String socialToken) {
        this.socialProvider = socialProvider;
        this.socialToken = socialToken;
    }

    /**
     * Arguments come in the order email, mobileCode, phone, mobileToken, password, which differs
     * from the field order, so callers must follow this parameter list exactly.
     */
    public GTLoginInfo(String email,
                       String mobileCode,
                       String phone,
                       String mobileToken,
                       String password) {
        this.email= email;
        this.phone = phone;
        this.mobileCode = mobileCode;
        this.password = password;
        this.mobileToken = mobileToken;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setSocialToken(String socialToken) {
        // A null token is stored as an empty string, so once this setter has run, getSocialToken
        // never returns null.
        this.socialToken = (socialToken == null) ? "" : socialToken;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobileToken() {
        return mobileToken;
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        // Returns copy(), so clone and copy give the same result.
        return this.copy();
    }

    public String getEmail() {
        return email;
    }

    public String getSocialToken() {
        return socialToken;
    }

    public String getPassword() {
        return password;
    }

    public String getSocialProvider() {
        return socialProvider;
    }

    public GTLoginInfo copy()
            throws CloneNotSupportedException {
        // Object.clone already copies every field, mobileToken included, and does not throw
        // because the class implements Cloneable. The assignments below store the same String
        // references again.
        GTLoginInfo info = (GTLoginInfo) super.clone();
        info.email = this.email;
        info.password = this.password;
        info.socialProvider = this.socialProvider;
        info.socialToken = this.socialToken;
        info.mobileCode = this.mobileCode;
        info.phone = this.phone;

        return info;
    }

    @Override
    public String toString(){
        // Each field goes on its own line as name = value followed by a semicolon, and null fields
        // print as null.
        StringBuilder builder = new StringBuilder();
        builder.append("email = ")
                .append(email)
                .append(";\n")
                .append("password = ")
                .append(password)
                .append(";\n")
                .append("socialProvider = ")
                .append(socialProvider)
                .append(";\n")
                .append("socialToken = ")
                .append(socialToken)
                .append(";\n")
                .append("mobileCode = ")
                .append(mobileCode)
                .append(";\n")
                .append("phone = ")
                .append(phone)
                .append(";\n")
                .append("mobileToken = ")
                .append(mobileToken)
                .append(";");
        return builder.toString();
    }

}
