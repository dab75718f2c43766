/*
 * Direction given to scrollPages; the value no marks scroll moves under 5 pixels.
 */
package com.bellaria.activity;

enum ScrollDirection{
	forword,
	back,
	no
}
