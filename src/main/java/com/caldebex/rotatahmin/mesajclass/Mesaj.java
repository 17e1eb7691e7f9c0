/*
 * Holds the six string fields of one message. The fields are set only by the full constructor,
 * where the resimurl parameter goes into resimUrl. The no-argument constructor leaves every field
 * null, and getid and getkey return the id and key fields.
 */
package com.caldebex.rotatahmin.mesajclass;

public class Mesaj {

    String gonderen,mesaj,zaman,resimUrl,id,key;

    public Mesaj() {
    }

    public Mesaj(String gonderen, String mesaj, String zaman, String resimurl, String id, String key) {
        this.gonderen = gonderen;
        this.mesaj = mesaj;
        this.zaman = zaman;
        this.resimUrl = resimurl;
        this.id = id;
        this.key = key;
    }

    public String getid() {
        return id;
    }

    public String getGonderen() {
        return gonderen;
    }

    public String getMesaj() {
        return mesaj;
    }

    public String getZaman() {
        return zaman;
    }

    public String getResimUrl() {
        return resimUrl;
    }

    public String getkey() {
        return key;
    }


}
