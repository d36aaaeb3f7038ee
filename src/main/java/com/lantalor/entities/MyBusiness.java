package com.lantalor.entities;

import java.io.Serializable;

/**
 * Element type of JsonUtils.getBusiness. Nothing reads its entries, so it declares no fields.
 */
public class MyBusiness implements Serializable {
}
