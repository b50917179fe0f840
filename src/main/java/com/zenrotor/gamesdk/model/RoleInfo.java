/*
 * Mutable role data with uneven accessors: role_vip, onlineTime and ddm have only setters, and
 * event has only a getter, so event keeps its default 0 unless assigned another way.
 */
package com.zenrotor.gamesdk.model;

/**
 * 游戏角色信息
 */
public class RoleInfo {
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    /**
     * role_level and role_vip default to 0 when never set.
     */
    private int role_level;
    private int role_vip;
    /* 上报类型：2 创建角色，3 角色升级 */
    private int event;
    /**
     * onlineTime is a long with no unit fixed here and no getter.
     */
    private long onlineTime;
    private String ddm;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_vip(int role_vip) {
        this.role_vip = role_vip;
    }

    public int getEvent() {
        return event;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setDdm(String ddm) {
        this.ddm = ddm;
    }
}
