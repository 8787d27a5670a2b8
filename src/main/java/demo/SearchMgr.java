/*
 * Runs a chess position and search engine for the JS side. init creates one shared Position and
 * Search on first use, loads a FEN and resets the jieQi flags. addMove, unMove and changeChess
 * then edit that same position, and aiMove searches it and plays the move found. Every entry point
 * ends by posting a "name|result" string to JS through postTheMessage. init must run before the
 * others, since they dereference chessBoardPos and aiSearch.
 */
package demo;

import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMgr {
	public static SearchMgr instance = new SearchMgr();
	/**
	 * Indexed by board square. init sets true for empty squares and for squares 55 and 199, and
	 * false for other occupied squares; jieQiRecord overwrites single entries.
	 */
	public boolean[] jieQiRecordArr = new boolean[256];
	public int gameType = 1;
	public Position chessBoardPos;

	public Search aiSearch;

	public static String TAG = "SearchMgr";

	/*
	 * AI 搜索并走子，结果回传给 JS
	 */
	public void aiMove(String str, int millis, int level, int depth) {
		
		// The final depth always comes from the depth argument. For gameType 1, the time in ms
		// passed to searchMain is replaced with 100.
		if (gameType == 1) {
			Search.LIMIT_DEPTH = 64;
			millis = 100;
		}
		Search.LIMIT_DEPTH = depth;
		int mv = aiSearch.searchMain(Search.LIMIT_DEPTH, millis);// 思考一定深度的局面

		// A zero move is never played, but it is still reported below.
		if (mv != 0) {
			if (chessBoardPos.legalMove(mv)) {
				if (!chessBoardPos.makeMove(mv)) {
					Log.e(TAG, "正在被将或将送将");// 判断新的局面是否被对家将军了
				}
			} else {
				Log.e(TAG, "走子违规");
			}
		}
		// Posted whether the move was played, rejected or zero, so JS always gets a reply.
		postTheMessage("onAiMoveComplete", mv);

	}

	public void init(String str, String fen, int side, int depth) {
		postTheMessage("AIEngineLog", 0);

		// Built only once; later init calls reuse the objects and just reload the FEN.
		if (chessBoardPos == null) {
			Position.init();
			chessBoardPos = new Position();
			aiSearch = new Search(chessBoardPos, 16);
		}
		Search.LIMIT_DEPTH = depth;
		chessBoardPos.fromFen(fen);
		// The loop writes jieQiRecordArr by square index, so squares must not be longer than its
		// 256 entries.
		int len = chessBoardPos.squares.length;
		for (int i = 0; i < len; i++) {
			if (chessBoardPos.squares[i] != 0) {
				if (i == 55 || i == 199) {
					jieQiRecordArr[i] = true;
				} else {
					jieQiRecordArr[i] = false;
				}
			} else {
				jieQiRecordArr[i] = true;
			}
		}

		postTheMessage("onInitEngineComplete", 0);
	}

	public void addMove(String str, int src, int dst, int last) {

		int mv = Position.MOVE(src, dst);
		chessBoardPos.makeMove(mv);
		postTheMessage("onAddMoveComplete", mv);
	}

	public void unMove(String str, int index) {

		chessBoardPos.undoMakeMove();
		postTheMessage("onUnMoveComplete", 0);

	}

	public void changeChess(String str, String fen, int side, int mode) {

		chessBoardPos.changeChess(fen, side,mode);
		postTheMessage("onChangeChessComplete", 0);

	}
	public void jieQiRecord(String str, int square, int flag) {
		// A flag of 0 stores true; any other value stores false.
		jieQiRecordArr[square]= (flag==0);
		postTheMessage("onJieQiRecordComplete", 0);
	}

	public void postTheMessage(final String name, final int result) {
		Log.e(TAG, "xxxxxxx|" + name);
		// The callback runs on the thread of JSBridge's handler, not the caller's, and sends for
		// example "onAddMoveComplete|<mv>".
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				JSONObject msg = new JSONObject();
				try {
					msg.put("value", name + "|" + result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ExportJavaFunction.CallBackToJS(JSBridge.class, "onWorkerMessage", msg.toString());
			}
		});
	}

}
