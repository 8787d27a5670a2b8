/*
 * Holds one xiangqi position in a 256-square array. With every piece placed or lifted, it keeps
 * two Zobrist hashes and each side's material-plus-placement score up to date, so Search can probe
 * its hash table and evaluate in constant time. All board changes go through addPiece and
 * delPiece, which keeps squares, the hashes and vlRed/vlBlack in step. genPieceMoves yields
 * pseudo-legal moves packed as src + dst*256, and makeMove rejects a move that leaves the mover in
 * check by playing it and calling checked. A history stack of moves with their captured pieces
 * lets undoMakeMove restore positions in reverse order. init must run before pieces are added, or
 * every key read is still zero.
 */
package demo;

import java.util.Random;

/**
 * A xiangqi position on a 16x16 board: the 9x10 board stands at rows 3-12 and columns 3-11, row 3
 * is black's back rank. A piece is its side's tag (8 red, 16 black) plus its type.
 */
public class Position {
    /**
     * Types are the low three bits of a piece; fromFen's "kabnrcp" is indexed in this same order.
     */
    static final int KING = 0, ADVISOR = 1, BISHOP = 2, KNIGHT = 3, ROOK = 4, CANNON = 5, PAWN = 6;
    /**
     * Indexed by type. The king's 0 keeps kings out of the material sums, and value() adds the
     * placement bonuses.
     */
    static final int[] VALUE = {0, 20, 20, 40, 90, 45, 10};
    /**
     * Square steps on the 16-wide board: one row is 16 and one column is 1. genPieceMoves reads
     * index i of both arrays in the same loop, so each pass handles one orthogonal and one
     * diagonal direction.
     */
    private static final int[] ORTHOGONAL = {-16, -1, 1, 16};
    private static final int[] DIAGONAL = {-17, -15, 15, 17};

    //开局库
    public static int bookSize = 0;
    /**
     * Parallel arrays filled outside this class. searchBook relies on bookLock being sorted
     * ascending over the first bookSize entries and holding locks shifted right by one.
     */
    public static int[] bookLock = new int[12074];
    public static short[] bookMove = new short[12074];
    public static short[] bookValue = new short[12074];

    /**
     * Indexed [piece][square]. Rows 0-7 are never filled, since pieces run from 8 (red king) to 22
     * (black pawn).
     */
    private static final int[][] keys = new int[23][256];
    private static final int[][] locks = new int[23][256];
    private static int keyPlayer, lockPlayer;

    /**
     * Zero means empty. fromFen places nothing outside the 9x10 area, so a step one square past
     * the edge reads 0.
     */
    public byte[] squares = new byte[256];
    public int sdPlayer; // 0 red, 1 black
    /**
     * zobristKey picks the hash slot and zobristLock confirms the entry. Each is the XOR of the
     * key of every piece on its square, plus keyPlayer or lockPlayer when black is to move.
     */
    int zobristKey, zobristLock;
    /**
     * Running sums of value() over each side's pieces.
     */
    private int vlRed, vlBlack;
    // Each entry is a move with the piece it captured in bits 16 and up.
    private int[] history = new int[1024];
    private int historySize;
    /**
     * Scratch list for one piece's moves. 32 covers the most any single piece has, since a rook
     * reaches at most 8 + 9 = 17 squares.
     */
    private final int[] buffer = new int[32];

    /**
     * Zobrist keys from a fixed seed, so a position's lock is the same in every run.
     */
    public static void init() {
        Random random = new Random(1024);
        keyPlayer = random.nextInt();
        lockPlayer = random.nextInt();
        for (int pc = 8; pc < 23; pc++) {
            for (int sq = 0; sq < 256; sq++) {
                keys[pc][sq] = random.nextInt();
                locks[pc][sq] = random.nextInt();
            }
        }
    }

    /**
     * Example: MOVE(195, 179) = 195 + 179*256 = 46019. Then mv & 255 gives back 195, and mv >> 8
     * gives 179 while bits 16 and up are clear.
     */
    public static int MOVE(int src, int dst) {
        return src + dst * 256;
    }

    static boolean inBoard(int sq) {
        // Example: 54 is row 3, col 6, on the board; 38 is row 2, off it.
        int row = sq >> 4, col = sq & 15;
        return row >= 3 && row <= 12 && col >= 3 && col <= 11;
    }

    static boolean inPalace(int sq) {
        int row = sq >> 4, col = sq & 15;
        // Columns 6-8 of rows 3-5 (black) or rows 10-12 (red); inBoard trims rows 0-2 and 13-15.
        return col >= 6 && col <= 8 && (row <= 5 || row >= 10) && inBoard(sq);
    }

    // Red's half is rows 8-12, black's rows 3-7.
    static boolean homeHalf(int sq, int sd) {
        // Bit 7 is set for rows 8-15. For red (sd 0) a square is home when that bit is set, and
        // for black when it is clear.
        return (sq & 0x80) != (sd << 7);
    }

    private int value(int pc, int sq) {
        int type = pc & 7, col = sq & 15;
        int vl = VALUE[type];
        // A pawn standing in the far half gains 10.
        if (type == PAWN && !homeHalf(sq, pc >> 4)) {
            vl += 10;
        }
        if (type == PAWN || type == KNIGHT) {
            // Column 7 is the centre file: a pawn or knight there gains 4, and one on column 3 or
            // 11 gains 0.
            vl += 4 - Math.abs(col - 7);
        }
        return vl;
    }

    private void addPiece(int sq, int pc) {
        squares[sq] = (byte) pc;
        // XOR makes adding and then deleting the same piece cancel out, so the hashes depend only
        // on what stands where, not on the order of moves.
        zobristKey ^= keys[pc][sq];
        zobristLock ^= locks[pc][sq];
        // Red pieces are 8-14 and black pieces are 16-22.
        if (pc < 16) {
            vlRed += value(pc, sq);
        } else {
            vlBlack += value(pc, sq);
        }
    }

    private int delPiece(int sq) {
        // Callers pass only occupied squares; the returned code is what makeMove records as
        // captured.
        int pc = squares[sq];
        squares[sq] = 0;
        zobristKey ^= keys[pc][sq];
        zobristLock ^= locks[pc][sq];
        if (pc < 16) {
            vlRed -= value(pc, sq);
        } else {
            vlBlack -= value(pc, sq);
        }
        return pc;
    }

    private void changeSide() {
        // Flipping the side also flips both hashes, so the same pieces with the other side to move
        // hash differently.
        sdPlayer = 1 - sdPlayer;
        zobristKey ^= keyPlayer;
        zobristLock ^= lockPlayer;
    }

    /**
     * The usual FEN: black's back rank first, upper case red, then "w" or "b"; later fields are
     * ignored. The move history is cleared.
     */
    public void fromFen(String fen) {
        // Lifting every piece through delPiece, and resetting the side below, returns both hashes
        // to their empty-board value before parsing. The result then depends only on the FEN.
        for (int sq = 0; sq < 256; sq++) {
            if (squares[sq] != 0) {
                delPiece(sq);
            }
        }
        if (sdPlayer == 1) {
            changeSide();
        }
        int row = 3, col = 3, i = 0;
        for (; i < fen.length() && fen.charAt(i) != ' '; i++) {
            char c = fen.charAt(i);
            // Gives -1 for '/', digits and unknown letters; for a known letter it is the piece
            // type.
            int type = "kabnrcp".indexOf(Character.toLowerCase(c));
            if (c == '/') {
                row++;
                col = 3;
            } else if (c >= '1' && c <= '9') {
                col += c - '0';
            } else if (type >= 0 && inBoard(row * 16 + col)) {
                addPiece(row * 16 + col++, type + (Character.isUpperCase(c) ? 8 : 16));
            }
        }
        // Only the character right after the first space counts: 'b' gives black, and anything
        // else leaves red.
        if (i + 1 < fen.length() && fen.charAt(i + 1) == 'b') {
            changeSide();
        }
        // Only the count is reset; the old entries past it are overwritten as moves are made.
        historySize = 0;
    }

    /**
     * The pieces become those of fen with side (0 red, 1 black) to move. Mode 0 keeps the move
     * history, so earlier moves can still be taken back; any other mode clears it.
     */
    public void changeChess(String fen, int side, int mode) {
        // fromFen zeroes the count, and putting it back in mode 0 keeps earlier entries within
        // reach of undoMakeMove.
        int size = historySize;
        fromFen(fen);
        if (sdPlayer != side) {
            changeSide();
        }
        if (mode == 0) {
            historySize = size;
        }
    }

    private int add(int src, int dst, int self, int[] mvs, int n) {
        // self is 8 or 16, so the AND is nonzero exactly when dst holds one of the mover's own
        // pieces.
        if (inBoard(dst) && (squares[dst] & self) == 0) {
            mvs[n++] = MOVE(src, dst);
        }
        return n;
    }

    /**
     * Adds the moves of the piece on src by the rules, captures of the own side left out and
     * check not looked at.
     */
    private int genPieceMoves(int src, int[] mvs, int n) {
        // self is the piece's side tag; sd is 0 for red and 1 for black.
        int pc = squares[src], self = pc & 24, sd = self >> 4, type = pc & 7;
        for (int i = 0; i < 4; i++) {
            int d = ORTHOGONAL[i], diag = DIAGONAL[i], dst;
            switch (type) {
                case KING:
                    // The king steps one square orthogonally and must stay in the palace; facing
                    // kings are left to checked.
                    if (inPalace(src + d)) {
                        n = add(src, src + d, self, mvs, n);
                    }
                    break;
                case ADVISOR:
                    if (inPalace(src + diag)) {
                        n = add(src, src + diag, self, mvs, n);
                    }
                    break;
                case BISHOP:
                    dst = src + diag * 2;
                    // Two diagonal steps, with the middle square empty and the target on the
                    // bishop's own side of the river.
                    if (inBoard(dst) && homeHalf(dst, sd) && squares[src + diag] == 0) {
                        n = add(src, dst, self, mvs, n);
                    }
                    break;
                case KNIGHT:
                    // The first orthogonal step is the leg. If it is empty, the knight lands one
                    // further step ahead and one to either side (16 across rows, 1 across
                    // columns). Example: from 195 with d = -16, the leg is 179 and the targets are
                    // 162 and 164.
                    if (squares[src + d] == 0) {
                        int side = d == 1 || d == -1 ? 16 : 1;
                        n = add(src, src + d * 2 + side, self, mvs, n);
                        n = add(src, src + d * 2 - side, self, mvs, n);
                    }
                    break;
                case ROOK:
                case CANNON:
                    // Each empty square along the ray is a quiet move for both rook and cannon;
                    // the loop stops on the first piece met or off the board.
                    for (dst = src + d; inBoard(dst) && squares[dst] == 0; dst += d) {
                        mvs[n++] = MOVE(src, dst);
                    }
                    // A cannon jumps the first piece met and may capture only the next piece
                    // beyond it. If the ray leaves the board, add rejects dst.
                    if (type == CANNON) {
                        for (dst += d; inBoard(dst) && squares[dst] == 0; dst += d) {
                        }
                    }
                    // For a rook this is the capture of the first piece met, kept only if it
                    // belongs to the opponent.
                    n = add(src, dst, self, mvs, n);
                    break;
                case PAWN:
                    // Red advances toward lower rows (-16) and black toward higher rows. Sideways
                    // steps are allowed only once the pawn is outside its home half.
                    if (d == (sd == 0 ? -16 : 16) || (d == 1 || d == -1) && !homeHalf(src, sd)) {
                        n = add(src, src + d, self, mvs, n);
                    }
                    break;
            }
        }
        return n;
    }

    /**
     * All moves of the side to move, check not looked at.
     */
    int genMoves(int[] mvs) {
        // 8 << 0 = 8 for red and 8 << 1 = 16 for black.
        int n = 0, self = 8 << sdPlayer;
        for (int sq = 0; sq < 256; sq++) {
            if ((squares[sq] & self) != 0) {
                n = genPieceMoves(sq, mvs, n);
            }
        }
        return n;
    }

    public boolean legalMove(int mv) {
        int src = mv & 255;
        // Only the from-square's owner is checked here. The move must then appear in that piece's
        // pseudo-legal list, so a move that leaves the own king attacked still returns true.
        if ((squares[src] & (8 << sdPlayer)) == 0) {
            return false;
        }
        int n = genPieceMoves(src, buffer, 0);
        for (int i = 0; i < n; i++) {
            if (buffer[i] == mv) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the king of side sd is attacked, the two kings facing on an open file included.
     */
    boolean checked(int sd) {
        // opp is the other tag: 24 - 8 = 16 and 24 - 16 = 8.
        int self = 8 << sd, opp = 24 - self;
        for (int king = 0; king < 256; king++) {
            if (squares[king] != self + KING) {
                continue;
            }
            // Walks from the king toward the opponent. If the first piece on that file is the
            // other king, the two face each other, which counts as check.
            int forward = sd == 0 ? -16 : 16, sq = king + forward;
            while (inBoard(sq) && squares[sq] == 0) {
                sq += forward;
            }
            if (inBoard(sq) && squares[sq] == opp + KING) {
                return true;
            }
            // Otherwise, any opposing piece whose pseudo-legal moves reach the king's square gives
            // check; >> 8 takes the destination.
            for (sq = 0; sq < 256; sq++) {
                if ((squares[sq] & opp) != 0) {
                    int n = genPieceMoves(sq, buffer, 0);
                    for (int i = 0; i < n; i++) {
                        if (buffer[i] >> 8 == king) {
                            return true;
                        }
                    }
                }
            }
            // Only the first king found is tested; if sd has no king on the board, the method
            // returns false.
            return false;
        }
        return false;
    }

    /**
     * Plays mv and hands the move to the other side; a move that leaves the mover's king attacked
     * is taken back and false returned.
     */
    public boolean makeMove(int mv) {
        int src = mv & 255, dst = mv >> 8;
        // The victim is lifted first so that addPiece places the mover on an empty square, and the
        // hashes and sums drop the victim.
        int captured = squares[dst] != 0 ? delPiece(dst) : 0;
        addPiece(dst, delPiece(src));
        // The stack doubles when full, so game length and search depth are not bound by its first
        // size.
        if (historySize == history.length) {
            history = java.util.Arrays.copyOf(history, historySize * 2);
        }
        // Example: a red rook (12) moving from 195 to 179 and taking a black rook (20) stores
        // 46019 | 20 << 16 = 1356739. The entry is pushed before the check because undoMovePiece
        // pops it.
        history[historySize++] = mv | captured << 16;
        // sdPlayer still names the mover, so this asks whether the move left the mover's own king
        // attacked.
        if (checked(sdPlayer)) {
            undoMovePiece();
            return false;
        }
        changeSide();
        return true;
    }

    private void undoMovePiece() {
        int entry = history[--historySize];
        // The & 255 on dst strips the captured piece stored from bit 16 upward.
        int src = entry & 255, dst = (entry >> 8) & 255, captured = entry >> 16;
        addPiece(src, delPiece(dst));
        if (captured != 0) {
            addPiece(dst, captured);
        }
    }

    public void undoMakeMove() {
        if (historySize == 0) {
            return;
        }
        // The side is switched back first so that sdPlayer again names the side that made the
        // move.
        changeSide();
        undoMovePiece();
    }

    /**
     * Material with a plain positional term, for the side to move.
     */
    int evaluate() {
        // Positive favours the side to move, as negamax expects. Example: red 100 and black 90
        // with black to move gives -10.
        return sdPlayer == 0 ? vlRed - vlBlack : vlBlack - vlRed;
    }
}
