/*
 * Serializable RPC record holding one text's id, title and content.
 */
package solvebex.memo.client.entity;

import java.io.Serializable;

public class TextEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String content;
}
