/*
 * Serializable label holding words and a color string, both read-only through getters.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * 小爱牌
 * 
 */
public class MarkerEntity implements Serializable {

    private static final long serialVersionUID = 7961567191269663421L;

    private String words;
	private String color;

	public final String getWords() {
		return words;
	}

	public final String getColor() {
		return color;
	}
}
