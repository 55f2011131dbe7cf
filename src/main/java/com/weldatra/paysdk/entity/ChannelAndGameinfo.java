/*
 * Plain holder of the player's fields, filled in parts. Login stores the user id and account, and
 * UserInfoProcess builds a separate copy with the profile fields.
 */
package com.weldatra.paysdk.entity;

/** The logged-in player's data. */
public class ChannelAndGameinfo {
    /**
     * Values stay as the platform's text, so a balance of 12.50 is kept as "12.50"; every string
     * is null until set.
     */
    private String userId, account, nikeName, platformMoney, bindPtbMoney, phoneNumber;
    private String age_status, idcard, real_name;
    /**
     * Stays 0 until set; UserInfoProcess stores optInt of register_type, which also gives 0 when
     * the key is missing.
     */
    private int userRegisteType;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getNikeName() { return nikeName; }
    public void setNikeName(String nikeName) { this.nikeName = nikeName; }
    public String getPlatformMoney() { return platformMoney; }
    public void setPlatformMoney(String platformMoney) { this.platformMoney = platformMoney; }
    public String getBindPtbMoney() { return bindPtbMoney; }
    public void setBindPtbMoney(String bindPtbMoney) { this.bindPtbMoney = bindPtbMoney; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getAge_status() { return age_status; }
    public void setAge_status(String age_status) { this.age_status = age_status; }
    public String getIdcard() { return idcard; }
    public void setIdcard(String idcard) { this.idcard = idcard; }
    public String getReal_name() { return real_name; }
    public void setReal_name(String real_name) { this.real_name = real_name; }
    public int getUserRegisteType() { return userRegisteType; }
    public void setUserRegisteType(int userRegisteType) { this.userRegisteType = userRegisteType; }
}
