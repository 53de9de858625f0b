package in.melrabex.kdpublicschool.adapters;

import java.util.List;

/*
  This interface is used to represent any item that contains a list of child items.
 */
public interface ParentListItem {

    /**
     * Child items of this parent. The wildcard allows any element type.
     */
    List<?> getChildItemList();

    /*
      Returns true if this item should be expanded when newly
      displayed in the list.
     */
    boolean isInitiallyExpanded();
}
