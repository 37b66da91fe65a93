/*
 * Gson model that maps one fixed JSON key onto a package info entity.
 */
package com.tencent.qs.kuaibao.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameDownEntity implements Serializable{

    @SerializedName("com.tencent.toaa")
    public PackageInfoEntity packageInfo;


}
