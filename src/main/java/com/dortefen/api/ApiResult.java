/*
 * Empty result base that marks a type as both BaseResult and Serializable.
 */
package com.dortefen.api;

import com.dortefen.lib.core.http.BaseResult;

import java.io.Serializable;

public class ApiResult implements BaseResult, Serializable  {
}
