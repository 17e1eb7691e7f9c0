/*
 * Holds the eight string fields of one maconu entry. The fields are set by the eight-argument
 * constructor, in parameter order, and read through getters. There are no setters, and the
 * no-argument constructor leaves every field null. maconuadapter calls equalsIgnoreCase on
 * getEvsahibi and getMacdurumu, so rows it shows need non-null values there.
 */
package com.caldebex.rotatahmin.dataclass;

public class maconu {


    String evsahibi, tahminkonusu, tahmin, oran, tarihsaat, macdurumu,macsonucu,key;

    public maconu() {
    }

    public maconu(String evsahibi, String tahminkonusu, String tahmin, String oran, String tarihsaat, String macdurumu, String macsonucu, String key) {
        this.evsahibi = evsahibi;
        this.tahminkonusu = tahminkonusu;
        this.tahmin = tahmin;
        this.oran = oran;
        this.tarihsaat = tarihsaat;
        this.macdurumu = macdurumu;
        this.macsonucu = macsonucu;
        this.key = key;
    }

    public String getEvsahibi() {
        return evsahibi;
    }

    public String getTahminkonusu() {
        return tahminkonusu;
    }



    public String getTahmin() {
        return tahmin;
    }



    public String getOran() {
        return oran;
    }



    public String getTarihsaat() {
        return tarihsaat;
    }

    public String getMacdurumu() {
        return macdurumu;
    }



    public String getMacsonucu() {
        return macsonucu;
    }



    public String getKey() {
        return key;
    }

}
