/*
 * Holds one flat record of 52 values as private fields, each read and written through a plain
 * getter and setter pair with no validation, conversion or derived state. Values are stored and
 * returned by reference exactly as given. A caller sees whatever was last set, or the field's
 * default if nothing was set: null for reference fields and 0 for the long and int fields. Fields
 * typed Object accept any value and get no compile-time check, so readers must test or cast what
 * they get back. No accessor depends on another, so they may be called in any order.
 */
package com.valdato.realtimebus.entity;

/**
 * No constructor is declared, so Java supplies a public no-argument one and every field starts at
 * its default until a setter runs.
 */
public class DetailInfoBean {

    private String account;
    private String adcode;
    /**
     * The amount is kept as text and nothing here parses it, so a malformed or empty value is
     * stored unchanged and any arithmetic or formatting falls to the caller.
     */
    private String amount;
    private String app_id;
    private String asset_name;
    private String biz_no;
    /**
     * This String and the long below are separate fields: setting one never updates the other, so
     * code that needs them to agree must set both.
     */
    private String biz_time;
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long biz_time_ts;
    private String business_date;
    /**
     * This is the first of several fields typed Object, which take any value, including a String,
     * a number, a map or null, with no check on what kind.
     */
    private Object card_issuer;
    private String card_no;
    private String card_type;
    private Object channel;
    private String city_name;
    private Object corp_id;
    private Object discount_desc;
    private Object discount_type;
    private String driver_id;
    private String driver_name;
    private Object ecard_num;
    private Object end_lbs;
    private Object end_station_id;
    private Object end_station_name;
    private Object end_terminal_id;
    private Object end_terminal_serial_no;
    private Object end_terminal_time;
    /**
     * Stored as a single String; any splitting into separate items is left to the caller.
     */
    private String event_no_list;
    private String line_id;
    private Object operating_company;
    private String partner_name;
    private String pay_status;
    private Object pos_id;
    private Object process_time;
    private Object seller_id;
    private Object start_lbs;
    private String start_station_id;
    private String start_station_line_name;
    private String start_station_name;
    private String start_terminal_day;
    private String start_terminal_id;
    private String start_terminal_serial_no;
    private String start_terminal_time;
    private String subject;
    private Object sys_service_provider_id;
    private String target_id;
    private String terminal_upload_time;
    private String trade_complete_time;
    /**
     * A primitive int that defaults to 0, so a record whose setter was never called cannot be told
     * apart from one explicitly set to 0.
     */
    private int uuid;
    private String vehicle_id;
    private String vehicle_plate_number;
    private String vehicle_type;
    /**
     * The only camelCase field. Its accessors follow the same rule as the rest: the field name
     * with its first letter capitalised after get or set.
     */
    private Object withholdStatus;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Accessor names keep the underscore of the field name, so this property reads as getApp_id
     * rather than a camelCase form.
     */
    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getAsset_name() {
        return asset_name;
    }

    public void setAsset_name(String asset_name) {
        this.asset_name = asset_name;
    }

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getBiz_time() {
        return biz_time;
    }

    public void setBiz_time(String biz_time) {
        this.biz_time = biz_time;
    }

    /**
     * Returns the primitive value itself; there is no link back to the String biz_time.
     */
    public long getBiz_time_ts() {
        return biz_time_ts;
    }

    public void setBiz_time_ts(long biz_time_ts) {
        this.biz_time_ts = biz_time_ts;
    }

    public String getBusiness_date() {
        return business_date;
    }

    public void setBusiness_date(String business_date) {
        this.business_date = business_date;
    }

    /**
     * Returns the stored object without casting, so the caller must know or test its runtime type.
     */
    public Object getCard_issuer() {
        return card_issuer;
    }

    /**
     * Accepts any object, including null, and stores the reference as is; no type check is made
     * here or later.
     */
    public void setCard_issuer(Object card_issuer) {
        this.card_issuer = card_issuer;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public Object getChannel() {
        return channel;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public Object getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(Object corp_id) {
        this.corp_id = corp_id;
    }

    public Object getDiscount_desc() {
        return discount_desc;
    }

    public void setDiscount_desc(Object discount_desc) {
        this.discount_desc = discount_desc;
    }

    public Object getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(Object discount_type) {
        this.discount_type = discount_type;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public Object getEcard_num() {
        return ecard_num;
    }

    public void setEcard_num(Object ecard_num) {
        this.ecard_num = ecard_num;
    }

    public Object getEnd_lbs() {
        return end_lbs;
    }

    public void setEnd_lbs(Object end_lbs) {
        this.end_lbs = end_lbs;
    }

    public Object getEnd_station_id() {
        return end_station_id;
    }

    public void setEnd_station_id(Object end_station_id) {
        this.end_station_id = end_station_id;
    }

    public Object getEnd_station_name() {
        return end_station_name;
    }

    public void setEnd_station_name(Object end_station_name) {
        this.end_station_name = end_station_name;
    }

    public Object getEnd_terminal_id() {
        return end_terminal_id;
    }

    public void setEnd_terminal_id(Object end_terminal_id) {
        this.end_terminal_id = end_terminal_id;
    }

    public Object getEnd_terminal_serial_no() {
        return end_terminal_serial_no;
    }

    public void setEnd_terminal_serial_no(Object end_terminal_serial_no) {
        this.end_terminal_serial_no = end_terminal_serial_no;
    }

    public Object getEnd_terminal_time() {
        return end_terminal_time;
    }

    public void setEnd_terminal_time(Object end_terminal_time) {
        this.end_terminal_time = end_terminal_time;
    }

    public String getEvent_no_list() {
        return event_no_list;
    }

    public void setEvent_no_list(String event_no_list) {
        this.event_no_list = event_no_list;
    }

    public String getLine_id() {
        return line_id;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
    }

    public Object getOperating_company() {
        return operating_company;
    }

    public void setOperating_company(Object operating_company) {
        this.operating_company = operating_company;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public Object getPos_id() {
        return pos_id;
    }

    public void setPos_id(Object pos_id) {
        this.pos_id = pos_id;
    }

    public Object getProcess_time() {
        return process_time;
    }

    public void setProcess_time(Object process_time) {
        this.process_time = process_time;
    }

    public Object getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(Object seller_id) {
        this.seller_id = seller_id;
    }

    public Object getStart_lbs() {
        return start_lbs;
    }

    public void setStart_lbs(Object start_lbs) {
        this.start_lbs = start_lbs;
    }

    public String getStart_station_id() {
        return start_station_id;
    }

    public void setStart_station_id(String start_station_id) {
        this.start_station_id = start_station_id;
    }

    public String getStart_station_line_name() {
        return start_station_line_name;
    }

    public void setStart_station_line_name(String start_station_line_name) {
        this.start_station_line_name = start_station_line_name;
    }

    public String getStart_station_name() {
        return start_station_name;
    }

    public void setStart_station_name(String start_station_name) {
        this.start_station_name = start_station_name;
    }

    public String getStart_terminal_day() {
        return start_terminal_day;
    }

    public void setStart_terminal_day(String start_terminal_day) {
        this.start_terminal_day = start_terminal_day;
    }

    public String getStart_terminal_id() {
        return start_terminal_id;
    }

    public void setStart_terminal_id(String start_terminal_id) {
        this.start_terminal_id = start_terminal_id;
    }

    public String getStart_terminal_serial_no() {
        return start_terminal_serial_no;
    }

    public void setStart_terminal_serial_no(String start_terminal_serial_no) {
        this.start_terminal_serial_no = start_terminal_serial_no;
    }

    public String getStart_terminal_time() {
        return start_terminal_time;
    }

    public void setStart_terminal_time(String start_terminal_time) {
        this.start_terminal_time = start_terminal_time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Object getSys_service_provider_id() {
        return sys_service_provider_id;
    }

    public void setSys_service_provider_id(Object sys_service_provider_id) {
        this.sys_service_provider_id = sys_service_provider_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getTerminal_upload_time() {
        return terminal_upload_time;
    }

    public void setTerminal_upload_time(String terminal_upload_time) {
        this.terminal_upload_time = terminal_upload_time;
    }

    public String getTrade_complete_time() {
        return trade_complete_time;
    }

    public void setTrade_complete_time(String trade_complete_time) {
        this.trade_complete_time = trade_complete_time;
    }

    public int getUuid() {
        return uuid;
    }

    /**
     * Any int is accepted, including negatives and 0, with no uniqueness check against other
     * records.
     */
    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_plate_number() {
        return vehicle_plate_number;
    }

    public void setVehicle_plate_number(String vehicle_plate_number) {
        this.vehicle_plate_number = vehicle_plate_number;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    /**
     * Like the other Object getters, this returns exactly the reference last passed to the setter,
     * or null.
     */
    public Object getWithholdStatus() {
        return withholdStatus;
    }

    public void setWithholdStatus(Object withholdStatus) {
        this.withholdStatus = withholdStatus;
    }
}
