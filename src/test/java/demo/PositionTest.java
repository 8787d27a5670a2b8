/*
 * Checks Position's move rules, FEN loading, make and undo, changeChess and Search through JUnit.
 * Squares are named a0 to i9 and turned into Position's 256-entry board indexes by sq. Each test
 * builds a Position with fromFen, calls the Position methods and checks squares, sdPlayer or
 * zobristLock. Upper-case FEN pieces read back as 8 plus the type, lower-case ones as 16 plus the
 * type.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PositionTest {
    /**
     * Runs once before any test, so Position.init() comes before every Position built below.
     */
    @BeforeClass
    public static void keys() {
        Position.init();
    }

    /** Files a-i, ranks 0 (red's back rank) to 9. */
    private static int sq(String name) {
        // Rank r becomes row 12 - r and files a to i become columns 3 to 11 of a 16-wide board: a0
        // is 12*16+3 = 195 and a9 is 3*16+3 = 51.
        return (12 - (name.charAt(1) - '0')) * 16 + name.charAt(0) - 'a' + 3;
    }

    private static Position position(String fen) {
        Position pos = new Position();
        pos.fromFen(fen);
        return pos;
    }

    private static String moves(Position pos, String from) {
        List<String> dsts = new ArrayList<>();
        // Trying all 256 indexes in order lists the moves by ascending index, so the highest rank
        // comes first and files run a to i within a rank.
        for (int dst = 0; dst < 256; dst++) {
            if (pos.legalMove(Position.MOVE(sq(from), dst))) {
                // Reverses sq: index 196 gives file 'a'+4-3 = b and rank 12-12 = 0, so b0.
                dsts.add("" + (char) ('a' + (dst & 15) - 3) + (12 - (dst >> 4)));
            }
        }
        return String.join(",", dsts);
    }

    @Test
    public void chariotSlidesAndCannonCapturesOverOneScreen() {
        Position pos = position("3k5/9/9/9/4p4/9/4p4/9/9/R1n1CK3 w");
        assertEquals("a9,a8,a7,a6,a5,a4,a3,a2,a1,b0,c0", moves(pos, "a0"));
        // The cannon on e0 reaches e1 and e2, then jumps the screen on e3 to capture on e5, so e4
        // is never listed.
        assertEquals("e5,e2,e1,d0", moves(pos, "e0"));
    }

    @Test
    public void horseLegElephantEyeRiverAndPalace() {
        Position pos = position("3k5/9/9/9/4P4/2B1N4/P2p5/9/4A4/5K3 w");
        // The pawn on e5 blocks the horse's leg toward d6 and f6.
        assertEquals("c5,g5,c3,g3,d2,f2", moves(pos, "e4"));
        // The piece on the eye square d3 blocks e2, and a6 and e6 lie across the river, which
        // leaves only a2.
        assertEquals("a2", moves(pos, "c4"));
        // This pawn is across the river, so it may also step sideways, while the one on a3 only
        // advances.
        assertEquals("e6,d5,f5", moves(pos, "e5"));
        assertEquals("a4", moves(pos, "a3"));
        assertEquals("d2,f2,d0", moves(pos, "e1"));
        assertEquals("f1,e0", moves(pos, "f0"));
        // Gives nothing because d3 holds a lower-case piece and the side that moves is the
        // upper-case one.
        assertEquals("", moves(pos, "d3"));
    }

    @Test
    public void blackToMoveFromFen() {
        Position pos = position("3k5/9/9/9/4P4/2B1N4/P2p5/9/4A4/5K3 b");
        assertEquals(1, pos.sdPlayer);
        // This lower-case pawn is across the river for its side, so it gets c3 and e3 as well as
        // d2.
        assertEquals("c3,e3,d2", moves(pos, "d3"));
        assertEquals("", moves(pos, "e4"));
        // The side to move is part of zobristLock, so the same board with w gives a different
        // value.
        assertNotEquals(position("3k5/9/9/9/4P4/2B1N4/P2p5/9/4A4/5K3 w").zobristLock, pos.zobristLock);
    }

    @Test
    public void noMoveIntoCheckNorFacingKings() {
        Position pos = position("3k1r3/9/9/9/9/9/9/9/9/4K4 w");
        // The move to d0 would leave the kings facing each other on an empty d file, and f0 lies
        // on the rook's file.
        assertFalse(pos.makeMove(Position.MOVE(sq("e0"), sq("d0"))));
        assertFalse(pos.makeMove(Position.MOVE(sq("e0"), sq("f0"))));
        // A rejected move leaves the board and sdPlayer as they were.
        assertEquals(8 + Position.KING, pos.squares[sq("e0")]);
        assertEquals(0, pos.sdPlayer);
        assertTrue(pos.makeMove(Position.MOVE(sq("e0"), sq("e1"))));
        assertEquals(1, pos.sdPlayer);
    }

    @Test
    public void undoRestoresACapture() {
        Position pos = position("3k5/9/9/9/4p4/9/4p4/9/9/R1n1CK3 w");
        int lock = pos.zobristLock;
        assertTrue(pos.makeMove(Position.MOVE(sq("a0"), sq("c0"))));
        assertEquals(8 + Position.ROOK, pos.squares[sq("c0")]);
        pos.undoMakeMove();
        assertEquals(16 + Position.KNIGHT, pos.squares[sq("c0")]);
        assertEquals(8 + Position.ROOK, pos.squares[sq("a0")]);
        assertEquals(lock, pos.zobristLock);
        assertEquals(0, pos.sdPlayer);
    }

    @Test
    public void searchFindsMateInOneAndTheMatedSideHasNoMove() {
        Position pos = position("4k4/R8/9/9/9/9/9/9/8R/3K5 w");
        int mv = new Search(pos, 12).searchMain(2, 1000);
        assertTrue(pos.makeMove(mv));
        // With the mate played, the side to move has no legal move, and searchMain must then
        // return 0.
        assertEquals(0, new Search(pos, 12).searchMain(3, 1000));
    }

    @Test
    public void changeChessKeepsHistoryOnlyInMode0() {
        Position pos = position("rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w");
        assertTrue(pos.makeMove(Position.MOVE(sq("h2"), sq("e2"))));
        String revealed = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C2R4/9/RNBAKABNR w";
        // sdPlayer ends at 1 here, although the FEN ends in w.
        pos.changeChess(revealed, 1, 0);
        assertEquals(1, pos.sdPlayer);
        // Undo carries whatever now stands on e2 back to h2, so h2 holds a rook, not the cannon
        // that moved.
        pos.undoMakeMove();
        assertEquals(8 + Position.ROOK, pos.squares[sq("h2")]);
        assertEquals(0, pos.sdPlayer);
        pos.changeChess(revealed, 1, 1);
        // In mode 1 this undo reverses nothing, so the rook stays on e2 and sdPlayer stays 1.
        pos.undoMakeMove();
        assertEquals(8 + Position.ROOK, pos.squares[sq("e2")]);
        assertEquals(1, pos.sdPlayer);
    }
}
