/*
 * Finds grid paths by A* search over a map of blocked and free cells. The constructor allocates
 * the cell grid and one Node per cell. setMapInit, setMap and setClearMap set or clear bit 0 of a
 * cell, which marks it blocked. startInit resets the nodes, runs searchPath and fills Result
 * through result(). A node's in field is 0 when unvisited, 1 when open and 2 when closed.
 */
package com.yc;

import java.lang.reflect.Array;
import java.util.Vector;

// A* 寻路：在地图格子上从起点搜索到终点的路径

public class FindRound {
	/**
	 * g counts steps from the start, f adds the Manhattan estimate to the target, and father links
	 * back toward the start.
	 */
	class Node {
		short in = 0;
		int f = 0;
		int g = 0;
		Node father;
		short x;
		short y;

		public Node(Node father, short x, short y) {
			this.father = father;
			this.x = x;
			this.y = y;
		}
	}

	protected Games game;

	protected int nMAP[][];
	protected short nMDir[][];
	Vector open;
	Vector close;
	Vector Result;
	protected Node _node[][];
	Node current;
	short _x1, _y1, _x2, _y2;
	Vector C_drawObjs;

	/**
	 * 
	 * @param x1
	 *            起点的x位置
	 * @param y1
	 *            起点的y位置
	 * @param x2
	 *            终点的x位置
	 * @param y2
	 *            终点的y位置
	 * @param nTDir
	 *            方向数组（0/1，右，左代表0,或x轴方向，2,3上下分别代表1或y轴的方向 nDir[][] = {{1, 0},{-1,
	 *            0},{0,-1},{0,1},{1, 1},{-1,-1},{1,-1},{-1, 1}};
	 * @param w
	 *            地图宽
	 * @param y
	 *            地图高
	 */
	public FindRound(Games f, short x1, short y1, short x2, short y2, short nTDir[][], int w, int y) {
		_x1 = x1;
		_y1 = y1;
		_x2 = x2;
		_y2 = y2;
		game = f;
		nMDir = nTDir;
		// The grid is indexed [row][column], i.e. [y][x], and every cell starts free.
		nMAP = (int[][]) Array.newInstance(int.class, new int[] { y, w });
		open = new Vector(10);
		close = new Vector(10);
		Result = new Vector();
		_node = (Node[][]) Array.newInstance(Node.class, new int[] { nMAP.length, nMAP[0].length });
		for (short i = 0; i < nMAP.length; i++) {
			for (short j = 0; j < nMAP[0].length; j++) {
				_node[i][j] = new Node(null, j, i);
			}
		}
		current = new Node(null, x1, y1);
	}

	void setMapInit(final int nGameMap[][]) {
		// Only interior cells are examined. With nm = index*2, a cell is blocked if it has no
		// ground tile (nm < 2), or if the low four bits of mapItem[nm - 1] are non-zero. That is
		// the entry after the one BufferMap draws.
		for (int i = 1; i < nGameMap.length - 1; i++) {
			for (int j = 1; j < nGameMap[0].length - 1; j++) {
				int nm = ((nGameMap[i][j] >> game.mapInfo[1]) & game.nMask[0]) * 2;
				if (nm < 2) {
					nMAP[i][j] |= 1;
				} else {
					if ((game.mapItem[nm - 1] & 0xf) != 0) {
						nMAP[i][j] |= 1;
					}
				}
			}
		}
	}

	void setMap(final int x, final int y) {
		nMAP[y][x] |= 1;
	}

	void setClearMap(final int x, final int y) {
		nMAP[y][x] &= ~1;
	}

	/**
	 * 搜索路径初始化
	 * 
	 * @param x1
	 *            起点的x位置
	 * @param y1
	 *            起点的y位置
	 * @param x2
	 *            终点的x位置
	 * @param y2
	 *            终点的y位置
	 * @param nTDir
	 *            方向数组（0/1，右，左代表0,或x轴方向，2,3上下分别代表1或y轴的方向 nDir[][] = {{1, 0},{-1,
	 *            0},{0,-1},{0,1},{1, 1},{-1,-1},{1,-1},{-1, 1}};
	 */
	void startInit(short x1, short y1, short x2, short y2, short nTDir[][]) {
		Result.removeAllElements();
		open.removeAllElements();
		close.removeAllElements();
		_x1 = x1;
		_y1 = y1;
		_x2 = x2;
		_y2 = y2;
		nMDir = nTDir;
		for (short i = 0; i < nMAP.length; i++) {
			for (short j = 0; j < nMAP[0].length; j++) {
				_node[i][j].father = null;
				_node[i][j].x = j;
				_node[i][j].y = i;
				_node[i][j].in = 0;
			}
		}
		// The start is a fresh Node with no father and g 0, not the grid's own node, so the path
		// ends its walk back at the step after the start.
		current = new Node(null, x1, y1);
		current.f = Integer.MAX_VALUE;
		addOpenNode(current);
		searchPath();
		result();
	}

	/**
	 * Only a closed target yields a path. Father links are followed back from the target, and each
	 * {x, y} is prepended, so Result runs from the first step to the target. If the search fails,
	 * or the start equals the target, Result stays empty.
	 */
	void result() {
		Node node = _node[_y2][_x2];
		if (_node[_y2][_x2].in == 2) {
			while (node.father != null) {
				Result.insertElementAt(new short[] { node.x, node.y }, 0);
				node = node.father;
			}
		}
	}

	// 将节点加入
	private void addOpenNode(Node node) {
		// The node goes to the front only if its f is no greater than the current front's;
		// otherwise it goes to the end. getLowestNode takes the front.
		node.in = 1;
		if (open.size() == 0) {
			open.addElement(node);
		} else {
			if (node.f <= ((Node) open.elementAt(0)).f) {
				open.insertElementAt(node, 0);
			} else {
				open.addElement(node);
			}
		}
	}

	// 搜索路径
	public void searchPath() {
		// Each in-grid, unblocked neighbour from nMDir is opened with current as its father. If it
		// is already open, it is reparented unless that would raise its f. Closed nodes are never
		// revisited. If open empties first, the search returns without reaching the target.
		while (current.x != _x2 || current.y != _y2) {
			for (int i = 0; i < nMDir.length; i++) {
				short x = (short) (nMDir[i][0] + current.x);
				short y = (short) (nMDir[i][1] + current.y);
				if (x >= 0) { // 边界
					if (x < nMAP[0].length) { // 边界
						if (y >= 0) { // 边界
							if (y < nMAP.length) { // 边界
								if (x == current.x && y == current.y) {
									continue;
								}
								if (((nMAP[y][x] >> 0) & 1) == 1) {// 是障碍物
									continue;
								}
								Node node = _node[y][x];
								if (node.in != 2) {
									if (node.in == 0) {
										node.in = 1;
										node.father = current;
										setFHG(node);
										addOpenNode(node);
									} else {
										Node father = node.father;
										node.father = current;
										int oldf = node.f;
										setFHG(node);
										if (node.f > oldf) {
											node.father = father;
											setFHG(node);
										} else {
											open.removeElement(node);
											addOpenNode(node);
										}
									}
								}
							}
						}
					}
				}
			}
			open.removeElement(current);
			if (open.size() == 0) {
				return;
			}
			close.addElement(current);
			current.in = 2;
			current = getLowestNode();
		}
		if (current.in != 2) {
			current.in = 2;
			close.addElement(current);
		}
	}

	// 获取open表的首个节点
	private Node getLowestNode() {
		if (open.size() == 0) {
			return null;
		}
		return (Node) open.elementAt(0);
	}

	// 简单的计算节点的里程(f,g,h)，h通过曼哈顿方法计算
	private void setFHG(Node node) {
		// Every move costs 1, diagonals included. Example: node (3, 4) with target (6, 1) has h =
		// 3 + 3 = 6; with a father at g 2, it gets g 3 and f 9.
		int h = Math.abs(Math.abs(node.x - _x2) + Math.abs(node.y - _y2));
		node.g = node.father.g + 1;
		node.f = node.g + h;
	}

	/**
	 * true drops every reference; false empties and shrinks the three vectors but keeps the grids
	 * for another startInit.
	 */
	void release(boolean del) {
		if (del) {
			open = null;
			close = null;
			Result = null;
			_node = null;
			current = null;
			nMDir = null;
			nMAP = null;
		} else {
			open.removeAllElements();
			open.trimToSize();
			close.removeAllElements();
			close.trimToSize();
			Result.removeAllElements();
			Result.trimToSize();
		}
	}
}
