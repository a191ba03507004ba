/*
 * Reply header plus a list of nodes, each only an id and a name, and the result count.
 */
package com.ct.ct10000.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 营业厅/热点列表
 */
public class NodeInfoListDto extends BaseResult {

	public String resultCount;
	public ArrayList<Item> nodeList;

	public class Item implements Serializable {

		public String noteId;
		public String noteName;
	}
}
