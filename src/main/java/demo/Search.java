/*
 * Picks a move for the shared Position. It tries the opening book first, otherwise it runs negamax
 * alpha-beta at depths 1, 2, 3 and so on until the depth or time limit is reached. alphaBeta plays
 * and takes back moves on pos itself, so nothing else may change that Position during a search,
 * and it is left as it was found. Each node stores its best move, depth, bound type and score in a
 * table slot chosen by zobristKey. The root's store sets mvResult, so the last finished iteration
 * gives the answer.
 */
package demo;

/**
 * Alpha-beta search over a Position, deepening one ply at a time, with a hash table of best moves
 * and bounds. The opening book is looked up first.
 */
public class Search {
    public static int LIMIT_DEPTH = 64;
    /**
     * Scores beyond WIN_VALUE in either direction are mates counted in plies; ordinary evaluations
     * stay well inside that range.
     */
    private static final int MATE_VALUE = 10000, WIN_VALUE = MATE_VALUE - 100;
    private static final int HASH_ALPHA = 1, HASH_BETA = 2, HASH_PV = 3;

    private final Position pos;
    private final HashItem[] hashTable;
    /**
     * Plies from the root; 0 is the root node, the only place the best move is recorded.
     */
    private int distance;
    private int mvResult;

    public Search(Position pos, int hashLevel) {
        this.pos = pos;
        // The size is a power of two, so zobristKey & (length - 1) picks a slot.
        hashTable = new HashItem[1 << hashLevel];
        for (int i = 0; i < hashTable.length; i++) {
            hashTable[i] = new HashItem();
        }
    }

    /**
     * The best move for the side to move, or 0 where it has none. No new depth is started once
     * millis ms have passed; depth 1 always completes.
     */
    public int searchMain(int depth, int millis) {
        int mv = searchBook();
        if (mv != 0) {
            return mv;
        }
        long start = System.currentTimeMillis();
        mvResult = 0;
        distance = 0;
        for (int i = 1; ; i++) {
            alphaBeta(-MATE_VALUE, MATE_VALUE, i);
            // Time is checked only between depths, so a single iteration may run past millis.
            if (i >= depth || System.currentTimeMillis() - start >= millis) {
                return mvResult;
            }
        }
    }

    /**
     * Of the book's moves for this position that are legal, the one with the highest value.
     */
    private int searchBook() {
        // Book locks are stored shifted right by one, so the lock is shifted to match. The search
        // below finds the first index whose lock is not below it.
        int lock = pos.zobristLock >>> 1;
        int lo = 0, hi = Position.bookSize - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (Position.bookLock[mid] < lock) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        int mvBest = 0, vlBest = 0;
        for (int i = lo; i < Position.bookSize && Position.bookLock[i] == lock; i++) {
            // bookMove is signed, and a move with dst of 128 or more is negative as a short; &
            // 0xffff restores it.
            int mv = Position.bookMove[i] & 0xffff;
            if (pos.legalMove(mv) && (mvBest == 0 || Position.bookValue[i] > vlBest)) {
                mvBest = mv;
                vlBest = Position.bookValue[i];
            }
        }
        return mvBest;
    }

    private int alphaBeta(int vlAlpha, int vlBeta, int depth) {
        if (depth <= 0) {
            return pos.evaluate();
        }
        HashItem hash = hashTable[pos.zobristKey & (hashTable.length - 1)];
        int mvHash = 0;
        if (hash.zobristLock == pos.zobristLock) {
            mvHash = hash.mv;
            // Stored mate scores count plies from the node that stored them; distance turns them
            // back into plies from the root. Example: -9997 read at distance 4 gives -9993.
            int vl = hash.vl > WIN_VALUE ? hash.vl - distance : hash.vl < -WIN_VALUE ? hash.vl + distance : hash.vl;
            // distance > 0 means the root never returns on a hash hit, so mvResult is always set
            // by a real search.
            if (distance > 0 && hash.depth >= depth && (hash.flag == HASH_PV
                    || hash.flag == HASH_BETA && vl >= vlBeta || hash.flag == HASH_ALPHA && vl <= vlAlpha)) {
                return vl;
            }
        }
        int[] mvs = new int[160];
        int[] order = new int[160];
        int n = pos.genMoves(mvs);
        // The hash move first, then captures of the most valuable pieces.
        for (int i = 0; i < n; i++) {
            // The hash move scores 1000. A capture scores 100 plus the victim's VALUE (a rook 190,
            // a pawn 110, a king 100), and a quiet move scores 0. The insertion sort puts higher
            // scores first and keeps equal ones in generated order.
            int mv = mvs[i], score = mv == mvHash ? 1000 : Position.VALUE[pos.squares[mv >> 8] & 7] + (pos.squares[mv >> 8] != 0 ? 100 : 0);
            int j = i;
            for (; j > 0 && order[j - 1] < score; j--) {
                mvs[j] = mvs[j - 1];
                order[j] = order[j - 1];
            }
            mvs[j] = mv;
            order[j] = score;
        }
        int vlBest = -MATE_VALUE, mvBest = 0, flag = HASH_ALPHA;
        for (int i = 0; i < n; i++) {
            if (!pos.makeMove(mvs[i])) {
                continue;
            }
            distance++;
            int vl = -alphaBeta(-vlBeta, -vlAlpha, depth - 1);
            pos.undoMakeMove();
            distance--;
            if (vl > vlBest) {
                vlBest = vl;
                if (vl >= vlBeta) {
                    mvBest = mvs[i];
                    flag = HASH_BETA;
                    break;
                }
                if (vl > vlAlpha) {
                    vlAlpha = vl;
                    mvBest = mvs[i];
                    flag = HASH_PV;
                }
            }
        }
        // A side with no legal move has lost.
        if (vlBest == -MATE_VALUE) {
            // Example: having no legal move at distance 3 returns -9997, so a nearer mate lies
            // further from zero.
            return distance - MATE_VALUE;
        }
        hash.zobristLock = pos.zobristLock;
        hash.mv = mvBest;
        hash.depth = (byte) depth;
        hash.flag = (byte) flag;
        // This is the inverse of the read above. Example: a node at distance 2 scoring -9995
        // stores -9997.
        hash.vl = (short) (vlBest > WIN_VALUE ? vlBest + distance : vlBest < -WIN_VALUE ? vlBest - distance : vlBest);
        if (distance == 0) {
            mvResult = mvBest;
        }
        return vlBest;
    }
}
