/*
 * Holds one player's four pawns and moves them around the board: it builds the side's route and
 * home pawns, animates moves cell by cell, cuts opposing pawns, stacks pawns that share a cell,
 * and fixes the draw order of overlapping pawns. advancePiece chains one scene2d action sequence
 * per cell, and after the last cell it calls checkEnemyCollision. That call may start retreatPiece
 * to walk a cut pawn home; otherwise the pawn finishes or goes through stackPieces and
 * regroupPieces before instance.changeTurn is called. State is shared through GameScreen statics
 * (players, boardGroup, unitSize, boardTop, phase, diceValue) and LudoScreen statics (tracks, safe
 * spots, sounds, speeds). A pawn's row and column change only inside action callbacks, so they
 * trail the animation.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

import assets.Board;

import java.util.ArrayList;

import static screen.GameScreen.boardGroup;
import static screen.GameScreen.boardTop;
import static screen.GameScreen.currentTurn;
import static screen.GameScreen.diceValue;
import static screen.GameScreen.humanBoundary;
import static screen.GameScreen.instance;
import static screen.GameScreen.phase;
import static screen.GameScreen.players;
import static screen.GameScreen.unitSize;

/**
 * One player's pawns and route; its methods read and change pawns of every lane through the shared
 * players array, and the lists below are reused scratch space.
 */
public class Lane 
{
    /**
     * Scratch list for stackPieces holding the pawns found on one cell; it is cleared on entry and
     * again before returning.
     */
    ArrayList<Piece> sameSpot = new ArrayList<>();

    /**
     * Scratch lists for regroupPieces, cleared on each call, holding pawns on the two neighbouring
     * cells whose actors are re-added before or after the moved pawn.
     */
    ArrayList<Piece> forwardTargets = new ArrayList<>();
    ArrayList<Piece> backwardTargets = new ArrayList<>();

    /**
     * The four pawns in creation order; the loops in this class walk exactly four entries.
     */
    public Piece[] cells = new Piece[4];

    /**
     * Set once finishedCount reaches four; regroupPieces and stackPieces skip every pawn of a
     * closed lane.
     */
    public boolean closed;          // lane finished
    /**
     * Holds the global phase right after it was raised for this lane, so the first lane to close
     * gets the lowest value.
     */
    public byte rank;               // finish rank

    float marginX = unitSize * 1.0f;
    /**
     * Pawn images are this tall, 1.5 units, so a pawn reaches into the cell above it. This overlap
     * is why regroupPieces fixes the drawing order.
     */
    float cellHeight = unitSize * 1.5f;

    int laneIndex;
    /**
     * Lowered by one when a pawn finishes and when a cut pawn is sent home.
     */
    public int activeCount;         // alive pawns
    /**
     * Raised as each pawn finishes; it is also the slot index for lining up finished pawns, and
     * reaching four closes the lane.
     */
    public int finishedCount;       // finished pawns
    /**
     * Picks the track and home square in the constructor; its parity picks the axis finished pawns
     * are lined up on.
     */
    int side;                       // 0..3

    /**
     * Base point for finished pawns: even sides line them up along X and odd sides down Y, 0.4
     * units apart.
     */
    public float originX;           // X of the finish area
    public float originY;           // Y of the finish area

    public int[] startCell = new int[]{6, 0};
    /**
     * The lane's last two dice values, oldest first.
     */
    public int[] lastRolls = new int[2];
    public String label = "";
    /**
     * This side's route; a pawn's step indexes it, and step -1 means the pawn is at home.
     */
    public ArrayList<TrackCell> path = new ArrayList<>(57);

    /**
     * Copies the side's track, then creates the four pawns at their home spots with image actors
     * in parent; a sideId outside 0..3 leaves path empty and all pawns at 0,0.
     */
    public Lane(int laneId, Group parent, String imgName, Board board, int sideId, float startX, float startY)
    {
        this.laneIndex = laneId;
        this.side = sideId;
        this.originX = startX;
        this.originY = startY;

        // player ka path copy karna
        if (sideId == 0)
        {
            // Adds each cell of the side's track in order into this lane's own list.
            for (int t = 0; t < ludo.LudoScreen.sharedTrack.size(); t++) 
            {
                path.add(ludo.LudoScreen.sharedTrack.get(t));
            }
        }
        else if (sideId == 1)
        {
            for (int t = 0; t < ludo.LudoScreen.trackSeat2.size(); t++) 
            {
                path.add(ludo.LudoScreen.trackSeat2.get(t));
            }
        }
        else if (sideId == 2)
        {
            for (int t = 0; t < ludo.LudoScreen.trackSeat3.size(); t++) 
            {
                path.add(ludo.LudoScreen.trackSeat3.get(t));
            }
        }
        else if (sideId == 3)
        {
            for (int t = 0; t < ludo.LudoScreen.trackSeat4.size(); t++) 
            {
                path.add(ludo.LudoScreen.trackSeat4.get(t));
            }
        }

        // Home layout: each side's pawns form a 2 by 2 square two units apart, at columns 1 and 3
        // or 10 and 12 plus half a unit, and rows 11 and 13 or 2 and 4 below boardTop, lowered by
        // 0.31 of cellHeight.
        float px = 0f, py = 0f;

        // har player ke pawn yaha se create hote hai home k ander

        for (byte p = 0; p < 4; p++)
        {
            if (sideId == 0)
            {
                if (p == 0)
                {
                    // Side 0, pawn 0: x = 1 + 0.5 = 1.5 units; y = boardTop - 13 units - 0.465
                    // units, since 0.31 * 1.5 = 0.465.
                    px = (unitSize * 1.0f) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 13.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 1)
                {
                    px = (unitSize * 1.0f) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 11.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 2)
                {
                    px = (3.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 11.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 3)
                {
                    px = (3.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 13.0f)) - (cellHeight * 0.31f);
                }
            }
            else if (sideId == 1)
            {
                if (p == 0)
                {
                    px = (unitSize * 1.0f) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 4.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 1)
                {
                    px = (unitSize * 1.0f) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 2.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 2)
                {
                    px = (3.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 2.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 3)
                {
                    px = (3.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 4.0f)) - (cellHeight * 0.31f);
                }
            }
            else if (sideId == 2)
            {
                if (p == 0)
                {
                    px = (10.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 4.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 1)
                {
                    px = (10.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 2.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 2)
                {
                    px = (12.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 2.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 3)
                {
                    px = (12.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 4.0f)) - (cellHeight * 0.31f);
                }
            }
            else if (sideId == 3)
            {
                if (p == 0)
                {
                    px = (10.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 13.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 1)
                {
                    px = (10.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 11.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 2)
                {
                    px = (12.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 11.0f)) - (cellHeight * 0.31f);
                }
                else if (p == 3)
                {
                    px = (12.0f * unitSize) + (unitSize * 0.5f);
                    py = (boardTop - (unitSize * 13.0f)) - (cellHeight * 0.31f);
                }
            }

            // The Piece gets the home coordinates and a back reference to this lane, which the
            // move methods reach through piece.lane.
            cells[p] = new Piece(px, py, p, this);
            cells[p].parent = parent;

            // The actor is drawn at the piece's targetX shifted by humanBoundary, the same offset
            // every move adds, sized 1 by 1.5 units and touchable so the pawn can be picked.
            cells[p].actor = FontLoader.addImage(parent, imgName + ".png", humanBoundary + cells[p].targetX, cells[p].targetY + 0, unitSize, (unitSize*1.5f), 1, 1, true, Touchable.enabled, board);
            cells[p].place();
        }
    }
    
    /**
     * Re-adds neighbouring pawns' actors to boardGroup so overlapping pawns draw in the right
     * order: addActor appends, and a scene2d Group draws later children over earlier ones. Pawns
     * on one neighbour cell go first, then p, then pawns on the other neighbour, which end up on
     * top. Rows 6, 7, 8 and the cell at row 13, column 6 use the cells straight above and below;
     * every other cell uses the path neighbours at step - 1 and step + 1. Callers pass a non-null
     * pawn, since the fallback reads p.row and p.step.
     */
    public void regroupPieces(Piece p)
    {
        
        System.out.println(" inside checking forward");
        
        forwardTargets.clear();
        backwardTargets.clear();
        
        // Row 7: the cell above (row 6) is re-added first, then p, then the cell below (row 8), so
        // the lower pawn, whose image reaches up into p's cell, is drawn over p.
        if ((p != null && p.row == 7))
        {
            System.out.println(p + " forward obj. i is " + p.row);
            
            TrackCell ahead = new TrackCell((p.row - 1), p.column);

            for (byte t = 0; t < players.length; t++) 
            {
                Lane l = players[t];
                if (l.closed) continue;
                
                for (byte ii = 0; ii < l.cells.length; ii++) 
                {
                    Piece m = l.cells[ii];
                    if (!m.onBoard || m.finished) continue;

                    if (m.row == ahead.row && m.column == ahead.column)
                    {
                        if (!forwardTargets.contains(m)) 
                        {
                            forwardTargets.add(m);
                        }
                    }
                }
            }
            
            TrackCell backward = new TrackCell((p.row + 1), p.column);

            for (byte t = 0; t < players.length; t++) 
            {
                Lane l = players[t];
                if (l.closed) continue;
                
                for (byte ii = 0; ii < l.cells.length; ii++) 
                {
                    Piece m = l.cells[ii];
                    if (!m.onBoard || m.finished) continue;

                    if (m.row == backward.row && m.column == backward.column)
                    {
                        if (!backwardTargets.contains(m)) 
                        {
                            backwardTargets.add(m);
                        }
                    }
                }
            }
            
            for (byte k = 0; k < forwardTargets.size(); k++)
            {
                Piece f = forwardTargets.get(k);
                f.actor.remove();
                boardGroup.addActor(f.actor);
            }
            
            // p moves up the order only when a neighbour was found; with no neighbours nothing is
            // re-added.
            if (forwardTargets.size() > 0 || backwardTargets.size() > 0)
            {
                p.actor.remove();
                boardGroup.addActor(p.actor);
            }
            
            for (byte k = 0; k < backwardTargets.size(); k++)
            {
                Piece bp = backwardTargets.get(k);
                bp.actor.remove();
                boardGroup.addActor(bp.actor);
            }
            
            return;
        }
        
        // Row 6 checks only the cell below; forwardTargets stays empty after the clear, so this
        // test depends on backwardTargets alone.
        if ((p != null && p.row == 6))
        {
            System.out.println(p + " forward obj. i is " + p.row);
            
            TrackCell backward = new TrackCell((p.row + 1), p.column);

            for (byte t = 0; t < players.length; t++) 
            {
                Lane l = players[t];
                if (l.closed) continue;
                
                for (byte ii = 0; ii < l.cells.length; ii++) 
                {
                    Piece m = l.cells[ii];
                    if (!m.onBoard || m.finished) continue;

                    if (m.row == backward.row && m.column == backward.column)
                    {
                        if (!backwardTargets.contains(m)) 
                        { 
                            backwardTargets.add(m); 
                        }
                    }
                }
            }
            
            if (forwardTargets.size() > 0 || backwardTargets.size() > 0)
            {
                p.actor.remove();
                boardGroup.addActor(p.actor);
            }
            
            for (byte k = 0; k < backwardTargets.size(); k++)
            {
                Piece bp = backwardTargets.get(k);
                bp.actor.remove();
                boardGroup.addActor(bp.actor);
            }
            
            return;
        }
        
        // Row 8 checks only the cell above, which is re-added first so p is drawn over it.
        if ((p != null && p.row == 8))
        {
            System.out.println(p + " forward obj. i is " + p.row);
            
            TrackCell ahead = new TrackCell((p.row - 1), p.column);

            for (byte t = 0; t < players.length; t++) 
            {
                Lane l = players[t];
                if (l.closed) continue;
                
                for (byte ii = 0; ii < l.cells.length; ii++) 
                {
                    Piece m = l.cells[ii];
                    if (!m.onBoard || m.finished) continue;

                    if (m.row == ahead.row && m.column == ahead.column)
                    {
                        if (!forwardTargets.contains(m))
                        {
                             forwardTargets.add(m);
                        }
                    }
                }
            }
            
            for (byte k = 0; k < forwardTargets.size(); k++)
            {
                Piece f = forwardTargets.get(k);
                f.actor.remove();
                boardGroup.addActor(f.actor);
            }
            
            if (forwardTargets.size() > 0 || backwardTargets.size() > 0)
            {
                p.actor.remove();
                boardGroup.addActor(p.actor);
            }
            
            return;
        }
        
        // Row 13, column 6 checks only row 14 below it; other cells in row 13 use the path
        // neighbours.
        if ((p != null && p.row == 13 && p.column == 6))
        {
            System.out.println(p + "  check 13,6" + " forward obj. i is " + p.row);
            
            TrackCell backward = new TrackCell((p.row + 1), p.column);

            for (byte t = 0; t < players.length; t++) 
            {
                Lane l = players[t];
                if (l.closed) continue;
                
                for (byte ii = 0; ii < l.cells.length; ii++) 
                {
                    Piece m = l.cells[ii];
                    if (!m.onBoard || m.finished) continue;

                    if (m.row == backward.row && m.column == backward.column)
                    {
                        if (!backwardTargets.contains(m)) 
                        { 
                            backwardTargets.add(m); 
                        }
                    }
                }
            }
            
            if (forwardTargets.size() > 0 || backwardTargets.size() > 0)
            {
                p.actor.remove();
                boardGroup.addActor(p.actor);
            }
            
            for (byte k = 0; k < backwardTargets.size(); k++)
            {
                Piece bp = backwardTargets.get(k);
                bp.actor.remove();
                boardGroup.addActor(bp.actor);
            }
            
            return;
        }
        
        // Fallback: forwardTargets collects pawns on the next path cell, step + 1, and
        // backwardTargets those on the previous cell, step - 1.
        System.out.println(p +  " forward obj. i is else  " + p.row );
        
        // The next cell is read only while step + 1 stays below LudoScreen.trackLength.
        if (p.step + 1 < ludo.LudoScreen.trackLength)
        {
            TrackCell backward = p.lane.path.get(p.step + 1);

            for (byte t = 0; t < players.length; t++)
            {
                Lane l = players[t];
                if (l.closed) continue;

                for (byte ii = 0; ii < l.cells.length; ii++)
                {
                    Piece m = l.cells[ii];
                    if (!m.onBoard || m.finished) continue;

                    if (m.row == backward.row && m.column == backward.column) 
                    {
                        if (!forwardTargets.contains(m))
                        { 
                            forwardTargets.add(m);
                        }
                    }
                }
            }
        }
        
        // At step 0 there is no previous cell, so only the next one is checked.
        if (p.step - 1 >= 0)
        {
            TrackCell ahead = p.lane.path.get(p.step - 1);

            for (byte t = 0; t < players.length; t++)
            {
                Lane l = players[t];
                if (l.closed) continue;

                for (byte ii = 0; ii < l.cells.length; ii++)
                {
                    Piece m = l.cells[ii];
                    if (!m.onBoard || m.finished) continue;

                    if (m.row == ahead.row && m.column == ahead.column) 
                    {
                        if (!backwardTargets.contains(m))
                        { 
                            backwardTargets.add(m);
                        }
                    }
                }
            }
        }
        
        System.out.println(forwardTargets.size() + " size of forward objects " + forwardTargets);
        System.out.println(forwardTargets.size() + " size of backward objects " + backwardTargets);
        
        if (forwardTargets.size() > 0 || backwardTargets.size() > 0)
        {
            // Left of column 7, or on column 7 below row 8: next-cell pawns go first, then p, then
            // previous-cell pawns on top.
            if (p.column < 7 || (p.column == 7 && p.row > 8))
            {
                System.out.println(" removing and adding like forward    obj    backward");
                
                for (byte k = 0; k < forwardTargets.size(); k++)
                {
                    Piece f = forwardTargets.get(k);
                    f.actor.remove();
                    boardGroup.addActor(f.actor);
                }

                if (forwardTargets.size() > 0 || backwardTargets.size() > 0)
                {
                    p.actor.remove();
                    boardGroup.addActor(p.actor);
                }

                for (byte k = 0; k < backwardTargets.size(); k++)
                {
                    Piece b = backwardTargets.get(k);
                    b.actor.remove();
                    boardGroup.addActor(b.actor);
                }

                return;
            }
        }
        
        if (forwardTargets.size() > 0 || backwardTargets.size() > 0)
        {
            // Right of column 7, or on column 7 above row 7, the order flips so next-cell pawns
            // end on top. Rows 6 to 8 returned earlier, so every remaining column 7 row falls in
            // one of the two branches.
            if (p.column > 7 || (p.column == 7 && p.row < 7))
            {
                System.out.println(" removing and adding like backward    obj    forward");
                
                for (byte k = 0; k < backwardTargets.size(); k++)
                {
                    Piece b = backwardTargets.get(k);
                    b.actor.remove();
                    boardGroup.addActor(b.actor);
                }

                if (forwardTargets.size() > 0 || backwardTargets.size() > 0)
                {
                    p.actor.remove();
                    boardGroup.addActor(p.actor);
                }

                for (byte k = 0; k < forwardTargets.size(); k++)
                {
                    Piece f = forwardTargets.get(k);
                    f.actor.remove();
                    boardGroup.addActor(f.actor);
                }
            }
        }
    }
    
    /**
     * Lays out all pawns sharing obj's cell: a lone pawn gets full scale at the cell's spot, and
     * several are shrunk and spread along X. With like true obj is counted first and is the base;
     * with like false obj is left out, so the call re-lays the pawns left on the cell once obj
     * goes. On null it returns right after the clear.
     */
    public void stackPieces(Piece obj, boolean like) 
    {
        System.out.println(" inside check more with " + obj);
        
        sameSpot.clear();
        if (obj == null) return;

        if (like) 
        {
            sameSpot.add(obj);
        }

        for (byte t = 0; t < players.length; t++) 
        {
            Lane l = players[t];
            if (l.closed) continue;
            
            for (byte ii = 0; ii < l.cells.length; ii++) 
            {
                Piece m = l.cells[ii];
                // Skips obj itself, whose place like already decided, plus pawns at home, finished
                // pawns and all pawns of closed lanes.
                if (m == obj || !m.onBoard || m.finished) continue;

                if (m.row == obj.row && m.column == obj.column)
                {
                    if (!sameSpot.contains(m)) 
                    {
                        sameSpot.add(m);
                    }
                }
            }
        }
        
        // A lone pawn goes back to scale 1 at humanBoundary + column units and boardTop - (row +
        // 1) units, the same spot advancePiece moves to.
        if (sameSpot.size() == 1) 
        {
            System.out.println(" only 1 of same " + sameSpot.size());
            
            Piece p = sameSpot.get(0);
            p.actor.setScale(1.0f);
            p.scale = 1.0f;
            p.actor.setPosition(humanBoundary + (unitSize * p.column), boardTop - (p.row * unitSize) - unitSize);
        } 
        else if (sameSpot.size() > 1)
        {
            System.out.println(" more than 1 of same " + sameSpot.size());
            
            Piece base = sameSpot.get(0);

            for (byte t = 0; t < sameSpot.size(); t++) 
            {
                Piece p = sameSpot.get(t);
                // Scale shrinks by 0.1 per pawn: 2 pawns give 0.8, 3 give 0.7, 4 give 0.6.
                p.actor.setScale(1.0f - (sameSpot.size() * 0.1f));
                p.scale = p.actor.getScaleX();
                // X starts 0.1 units left of the cell for two pawns and 0.3 units left for more,
                // then steps 0.2 units per pawn: two pawns land at -0.1 and +0.1, three at -0.3,
                // -0.1 and +0.1. Y is the cell's for all of them.
                p.actor.setPosition(humanBoundary - (unitSize * ((sameSpot.size() > 2) ? 0.3f : 0.1f)) + (base.column * unitSize) + (t * (unitSize * 0.2f)), boardTop-unitSize -(unitSize * base.row) );
            }
        }
        // Cleared again so the list holds no pawns between calls.
        sameSpot.clear();
    }
    
    /**
     * Reports whether a pawn of another lane sits on the cell obj would reach after i more steps,
     * ignoring pawns at home, finished pawns and pawns whose own step is in safeSpots. obj.step +
     * i must be a valid index into obj's path.
     */
    public boolean isEnemyAhead(Piece obj, int i)
    {
        System.out.println(" inside >1 not same parent ");
        
        for (int ii = 0; ii < players.length; ii++) 
        {
            for (int jj = 0; jj < 4; jj++) 
            {
                // Breaking out of the inner loop skips the whole of obj's own lane.
                if (players[ii] == obj.lane) break;

                Piece s = players[ii].cells[jj];
                if (!s.onBoard || s.finished) continue;

                // The same cell for every pawn checked: i steps ahead on obj's own path.
                TrackCell newPosition = obj.lane.path.get(obj.step + i);

                // The safe test uses the other pawn's step in its own lane's path, not the shared
                // cell.
                if (players[ii].cells[jj].onBoard && !ludo.LudoScreen.safeSpots.contains(players[ii].cells[jj].step))
                {
                    Piece e = players[ii].cells[jj];

                    if (e.row == newPosition.row && e.column == newPosition.column)
                    {
                        System.out.println(" enemy active ");
                        
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Cuts the first pawn of another lane found on obj's cell unless that pawn's step is in
     * safeSpots: it plays the cut sound, re-lays what stays on the cell and sends the pawn home
     * with retreatPiece. Returning true makes advancePiece skip its own end-of-move handling; the
     * turn then passes from retreatPiece's last callback.
     */
    public boolean checkEnemyCollision(final Piece obj) 
    {
        System.out.println(" inside checking enemy at same position");
        
        for (int ii = 0; ii < players.length; ii++) 
        {
            for (int jj = 0; jj < 4; jj++) 
            {
                if (players[ii] == obj.lane) break;

                Piece s = players[ii].cells[jj];
                if (s == null || !s.onBoard || s.finished) continue;

                if (s.row == obj.row && s.column == obj.column && !ludo.LudoScreen.safeSpots.contains(players[ii].cells[jj].step)) 
                {
                    System.out.println(obj + " found enemy at " + players[ii].cells[jj]);
                    if (!ludo.LudoScreen.soundOff) ludo.LudoScreen.soundCut.play();
                    // Runs before the retreat with like false, so the cut pawn is left out and
                    // obj, still on the cell, is laid out alone or with any others there.
                    stackPieces(players[ii].cells[jj], false);

                    Lane el = players[ii];
                    Piece enemy = el.cells[jj];

                    // Starts from the cut pawn's current step; retreatPiece walks back one cell
                    // per call.
                    retreatPiece(enemy, el.path, enemy.step);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves a pawn one cell per call and chains itself from its last action while steps is above
     * 0, so a call with steps moves steps + 1 cells; steps 2 moves three cells. Only after the
     * final cell is the move resolved as a cut, a finish, or stacking with a turn change. Each
     * call returns at once and the work runs later as actions on the pawn's actor, so row and
     * column are not yet updated when it returns.
     */
    public void advancePiece(final Piece piece, final ArrayList<TrackCell> path, final int steps)
    {
        // step stops at 56; a call at 56 still animates, onto the same cell.
        if (piece.step < 56)
        {
            piece.step = piece.step + 1;
        }
        
        System.out.println(piece.step + " size value " + path.size() + "  turn " + currentTurn);

        piece.actor.setScale(1.0f);
        piece.scale = 1.0f;

        // step 0 here means the pawn has just left home at step -1, so the opening sound plays
        // instead of the move sound.
        if (!ludo.LudoScreen.soundOff)
        {
            if (piece.step == 0)
            {
                ludo.LudoScreen.soundOpen.play();
            }
            else
            {
                ludo.LudoScreen.soundPawn.play();
            }
        }

        // Move to the path cell over pawnSpeed, record the new cell, wait pawnDelay, then chain
        // the next step or resolve the move.
        piece.actor.addAction(Actions.sequence(Actions.moveTo(humanBoundary + (unitSize * path.get(piece.step).column), boardTop - (unitSize * path.get(piece.step).row) - unitSize, ludo.LudoScreen.pawnSpeed),
                Actions.run(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        // targetY lies a tenth of the actor's height below the spot the actor
                        // moved to.
                        piece.targetX = humanBoundary + (unitSize * path.get(piece.step).column);
                        piece.targetY = (boardTop - (unitSize * path.get(piece.step).row) - (piece.actor.getHeight()*0.1f)) - unitSize;

                        // row and column change only here, once this cell's move has ended;
                        // collision checks and stacking read them.
                        piece.row = path.get(piece.step).row;
                        piece.column = path.get(piece.step).column;
                    }
                }),
                Actions.delay(ludo.LudoScreen.pawnDelay),
                Actions.run(new Runnable() 
                {
                    @Override
                    public void run()
                    {
                        if (piece.step < path.size())
                        {
                            if (steps > 0) 
                            {
                                advancePiece(piece, path, steps - 1);
                            }
                            else 
                            {
                                System.out.println("parent " + currentTurn + " all step has been completed current step " + piece.step);

                                // When a pawn was cut nothing more happens here; retreatPiece
                                // calls changeTurn once the cut pawn reaches home.
                                if (!checkEnemyCollision(piece)) 
                                {
                                    System.out.println(" no enemy found at same position so normally working " + piece.step);

                                    // Only step 56, the capped last index, counts as finished.
                                    if (piece.step > 55)
                                    {
                                        if (!ludo.LudoScreen.soundOff) ludo.LudoScreen.soundWin.play();

                                        System.out.println(piece.lane.side + "   has been red ------------>>>>  " + piece.lane.finishedCount);

                                        piece.actor.setScale(0.6f);
                                        piece.scale = 0.6f;
                                        // Finished pawns shrink to 0.6 and line up from the
                                        // finish-area origin: side 0 with finishedCount 2 goes 0.8
                                        // units right, side 1 with the same count 0.8 units down.
                                        piece.actor.setPosition(piece.lane.originX + (piece.lane.side % 2 == 0 ? (unitSize * 0.4f) * piece.lane.finishedCount : 0), piece.lane.originY - (piece.lane.side % 2 != 0 ? (unitSize * 0.4f) * piece.lane.finishedCount : 0));

                                        piece.finished = true;
                                        piece.lane.activeCount = piece.lane.activeCount - 1;
                                        piece.lane.finishedCount = piece.lane.finishedCount + 1;

                                        // All four finished: the lane closes, takes the raised
                                        // phase as its rank, gets a crown and rank label at pawn
                                        // 0's home, and shows the end button and its container if
                                        // the button exists and is hidden.
                                        if (piece.lane.finishedCount >= 4) 
                                        {
                                            phase = (byte) (phase + 1);

                                            piece.lane.closed = true;
                                            piece.lane.rank = phase;                     // set rank from global phase

                                            if (instance.endButton != null && !instance.endButton.isVisible())
                                        	{
                                            	instance.endButton.setVisible(true);
                                            	((Container) instance.endButton.getUserObject()).setVisible(true);
                                        	}
                                            FontLoader.addPlainImage(boardGroup, ludo.LudoScreen.assetFolder + "crown.png", piece.lane.cells[0].homeX, piece.lane.cells[0].homeY, ludo.LudoScreen.designWidth * 0.23f, ludo.LudoScreen.designWidth * 0.17f, 1, 1, true, Touchable.disabled);

                                            // The rank text comes from phase; any phase other than
                                            // 1, 2 or 3 is shown as 4th.
                                            String ranks = "";
                                            if (phase == 1) ranks = "1st";
                                            else if (phase == 2) ranks = "2nd";
                                            else if (phase == 3) ranks = "3rd";
                                            else ranks = "4th";

                                            FontLoader.addLabel(boardGroup, ranks, ludo.LudoScreen.fontLarge, Color.WHITE, piece.lane.cells[0].homeX + (ludo.LudoScreen.designWidth * 0.08f), piece.lane.cells[0].homeY + (ludo.LudoScreen.designHeight * 0.04f), unitSize, unitSize, true, Touchable.disabled, false, 2);
                                           
                                            // When phase equals LudoScreen.unusedCounterA minus
                                            // one, showResult is called instead of
                                            // changeTurn(true).
                                            if (ludo.LudoScreen.unusedCounterA-1 == phase)
                                            {
                                            	instance.showResult();
                                            }
                                            else
                                            {
                                            	instance.changeTurn(true); 
                                            }
                                        } 
                                        else
                                        {
                                        	// A finish that doesn't close the lane calls
                                        	// changeTurn with false.
                                        	instance.changeTurn(false); 
                                        }
                                    } 
                                    else
                                    {
                                        // A normal landing re-lays the pawns on the cell with the
                                        // mover first, fixes draw order against its neighbours,
                                        // and passes false to changeTurn when the dice showed 6
                                        // and true otherwise.
                                        stackPieces(piece, true);
                                        regroupPieces(piece);
                                        instance.changeTurn(diceValue == 6 ? false : true); 
                                    }
                                }
                            }
                        }
                    }
                })));
    }
    
    /**
     * Walks a cut pawn back along its path one cell per call, each move taking a tenth of
     * pawnSpeed, and recurses while step stays above 0; at step 0 it takes the pawn off the board
     * and slides it to its home spot. A pawn cut at step 5 passes through 4, 3, 2, 1 and 0, then
     * goes home. The stop test reads p.step, not steps.
     */
    public void retreatPiece(final Piece p, final ArrayList<TrackCell> path, final int steps)
    {
        p.step = p.step - 1;

        p.actor.setScale(1.0f);
        p.actor.addAction(Actions.sequence(Actions.moveTo(
        		humanBoundary + (unitSize * path.get(p.step).column) + (p.actor.getWidth() * 0),boardTop - (unitSize * path.get(p.step).row) - (p.actor.getHeight() * 0) - unitSize + (humanBoundary * 0),ludo.LudoScreen.pawnSpeed * 0.1f), Actions.run(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        // targetX here has no humanBoundary term and targetY is lowered by half
                        // the actor's height.
                        p.targetX = unitSize * path.get(p.step).column;
                        p.targetY = boardTop - path.get(p.step).row * unitSize - (p.actor.getHeight() / 2);

                        p.row = path.get(p.step).row;
                        p.column = path.get(p.step).column;
                    }
                }),
                Actions.delay(ludo.LudoScreen.pawnDelay * 0.2f),
                Actions.run(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        if (p.step > 0) 
                        {
                            retreatPiece(p, path, steps - 1);
                        } 
                        else if (p.step == 0) 
                        {
                        	// Home state: step -1, off the board, row and column -1, and one fewer
                        	// active pawn in its lane.
                        	p.step = -1;
                            p.onBoard = false;
                            p.lane.activeCount = p.lane.activeCount - 1;

                            p.row = -1;
                            p.column = -1;
                            p.actor.setScale(1.0f);
                            // The pawn slides home over 0.2 seconds, and only then is
                            // changeTurn(false) called, so the next turn waits for the retreat to
                            // end.
                            p.actor.addAction(Actions.sequence(Actions.moveTo(humanBoundary+p.homeX, p.homeY, 0.2f), Actions.run(new Runnable()
                            {
                                    @Override
                                    public void run() 
                                    {
                                    	instance.changeTurn(false);
                                    }
                            })));
                        }
                    }
                })));
    }

    /**
     * Sets the touch mode on each pawn's actor except finished pawns, which keep their mode; null
     * pawns and null actors are skipped.
     */
    public void setCellsTouchable(Touchable mode) 
    {
        for (int ii = 0; ii < 4; ii++)
        {
            Piece piece = cells[ii];
            if (piece == null || piece.finished) continue;
            
            if (piece.actor != null) 
            {
                piece.actor.setTouchable(mode);
            }
        }
    }
}
